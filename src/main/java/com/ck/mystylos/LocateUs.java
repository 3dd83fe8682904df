/*
 * Shows the saved salon address. On tap, it hands the saved coordinates to whichever app handles
 * geo: Uris, through an ACTION_VIEW Intent.
 */
package com.ck.mystylos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import com.ck.mystylos.Utils.PreferenceConnector;

/**
 * The salon's address; the map button opens the map app at the saved latitude and longitude.
 */
public class LocateUs extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_us);
        ((TextView) findViewById(R.id.locateAddress)).setText(PreferenceConnector.readString(this, "DOCTOR_ADDR", ""));
        findViewById(R.id.openMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are read at click time, not in onCreate, so values saved later
                // are used. For example, 12.9 and 77.6 give geo:12.9,77.6?q=12.9,77.6, where the q
                // part asks the map to mark that point.
                String position = PreferenceConnector.readString(LocateUs.this, "Latitude", "")
                        + "," + PreferenceConnector.readString(LocateUs.this, "Longitude", "");
                // With no coordinates saved, both halves are empty and the Uri becomes geo:,?q=,.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position)));
            }
        });
    }
}
