/*
 * Lists a doctor's weekly working hours. onCreate reads the stored doctor id and starts
 * LoadOfficeHours, which shows a blocking progress dialog and fetches getHours for that id with
 * OkHttp on a background thread. Then, on the UI thread, it dismisses the dialog, parses each day
 * into a Pojo and shows the list through CustomListAdapter.
 */
package com.ck.mystylos;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;
import com.ck.mystylos.adapter.CustomListAdapter;
import com.ck.mystylos.adapter.Pojo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficeHours extends ActionBarActivity {
	
	OkHttpClient client;
	ListView officeHoursList;
	ArrayList<Pojo> hoursList = new ArrayList<Pojo>();
	String Doctor_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_hours);
		// With no stored id the default is empty, and the request goes to a URL ending in
		// getHours/.
		Doctor_id = PreferenceConnector.readString(getApplicationContext(), "DOCTOR_ID", "");
		client = new OkHttpClient();
		officeHoursList = (ListView) findViewById(R.id.officeHoursList);
		new LoadOfficeHours().execute();
	}
	
	class LoadOfficeHours extends AsyncTask<String, Void, String>{
		ProgressDialog p;
		@Override
		protected void onPreExecute() {
			p = new ProgressDialog(OfficeHours.this);
			p.setMessage("Loading...");
			p.setIndeterminate(false);
			p.setCancelable(false);
			p.show();
		}
		
		String response;
		@Override
		protected String doInBackground(String... params) {
			String url = ServerUtils.SERVERNAME + ServerUtils.FolderName
					+ "getHours/" + Doctor_id;
			try {
				// On an IOException response stays null, which onPostExecute treats as nothing to
				// show.
				response = client.newCall(new Request.Builder().url(url).build()).execute().body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			p.dismiss();
			if (response != null && !response.isEmpty()) {
				try {
					JSONObject root = new JSONObject(response);
					// The match is exact and case-sensitive; any other result leaves the list
					// empty with no message.
					if (root.getString("result").equals("success")) {
						JSONArray det = root.getJSONArray("Hours Details");

						for (int i = 0; i < det.length(); i++) {
							Pojo p = new Pojo();
							JSONObject j = det.getJSONObject(i);
							p.day = j.getString("daysof_week");
							// The first five characters keep hours and minutes, e.g. "09:30:00"
							// becomes "09:30"; each time value must be at least that long.
							p.startime = j.getString("work_starttime").substring(0, 5);
							p.endtime = j.getString("work_endtime").substring(0, 5);
							hoursList.add(p);
						}
						
						officeHoursList.setAdapter(new CustomListAdapter(getApplicationContext(), hoursList));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
