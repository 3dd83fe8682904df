/*
 * Checks the network first and GPS second, and shows at most one dialog per call. With no
 * connection, only the network prompt appears, even if GPS is also off. Each dialog's Settings
 * button opens the screen named by its action string, and Cancel just closes it.
 */
package com.ck.mystylos.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Tells the user when there is no network or GPS is off, offering the matching settings screen.
 */
public class CheckWiFi {

	public static void checkForWifiAndGps(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, so the check below treats null
		// and not connected alike.
		NetworkInfo info = cm.getActiveNetworkInfo();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (info == null || !info.isConnected()) {
			showSettingsDialog(context, "No network connection. Turn on Wi-Fi or mobile data.",
					Settings.ACTION_WIRELESS_SETTINGS);
		} else if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// This runs only with a working connection, and only the GPS provider is checked.
			showSettingsDialog(context, "GPS is off. Turn it on to find the salon.",
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		}
	}

	/**
	 * The context must be able to host a dialog, such as an Activity. The action becomes a bare
	 * Intent started from that same context.
	 */
	private static void showSettingsDialog(final Context context, String message, final String action) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						context.startActivity(new Intent(action));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
