/*
 * Shows each appointment as a row of upper-cased text fields with a cancel button. A tap on the
 * button sends a cancel request for that row's id on a background task. The id passes from the
 * click handler to the task through the shared appId field, and the task reads it when it builds
 * the URL. While the request runs, a dialog that cannot be cancelled, kept in the pro field,
 * covers the screen. The reply's result value decides which toast appears, and the list is left as
 * it is after a cancel.
 */
package com.ck.mystylos;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ck.mystylos.Utils.ServerUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppoinmentHistAdapter extends ArrayAdapter<AppPojo> {
    private final ArrayList<AppPojo> appPojoArrayList;
    private final Context context;
    LayoutInflater inflater;
    /**
     * One appId is shared by all rows, and each tap overwrites it, so a task uses whatever id was
     * set last before its doInBackground builds the URL.
     */
    String appId;
    /**
     * A single dialog reference serves every task, and each task's onPreExecute replaces it with a
     * new dialog.
     */
    ProgressDialog pro;
    public AppoinmentHistAdapter(Context context, ArrayList<AppPojo>appPojoArrayList) {
        super(context, R.layout.appoinment_history, appPojoArrayList);
        this.appPojoArrayList = appPojoArrayList;
        this.context = context;
    }

    /**
     * A fresh row is inflated and a new holder is built on every call, and the recycled view
     * passed in is not reused, so the holder only groups the lookups for this one call.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder=new ViewHolder();
        final AppPojo p = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.appoinment_history, parent, false);
        holder.Firstname =(TextView)view.findViewById(R.id.first_name);
        holder.lastname=(TextView)view.findViewById(R.id.last_name);
        holder.time =(TextView)view.findViewById(R.id.time);
        holder.date=(TextView)view.findViewById(R.id.date);
        holder.treatment=(TextView)view.findViewById(R.id.treatment_type);
        holder.status =(TextView)view.findViewById(R.id.fld_status);
        holder.cancel=(Button)view.findViewById(R.id.cancel);
        // toUpperCase is called directly on each field, so any null field in the item makes this
        // row throw.
        holder.Firstname.setText(p.fld_firstname.toUpperCase());
        holder.lastname.setText(p.fld_lastname.toUpperCase());
        holder.time.setText(p.fld_time.toUpperCase());
        holder.date.setText(p.date.toUpperCase());
        holder.treatment.setText(p.fld_treatmenttype.toUpperCase());
        holder.status.setText(p.fld_status.toUpperCase());

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is taken from this row's own item at tap time, not when the row was
                // drawn.
                appId = p.getAppoinmentid();
                new LoadTask().execute();
            }
        });

        return view;
    }

    public class LoadTask extends AsyncTask<Void, Void, String> {
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on the adapter's context, which must be an activity context for
            // show to display a dialog window.
            pro = new ProgressDialog(context);
            pro.setMessage("Loading...");
            pro.setIndeterminate(false);
            pro.setCancelable(false);
            pro.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // sends the cancel request for appId and keeps the reply in response
            String url = ServerUtils.SERVERNAME +ServerUtils.FolderName + "cancelappoinment/" +appId;
            try {
                // The whole body is read as a string on the background thread, and an IOException
                // leaves response null.
                response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            // The dialog is dismissed before the reply is checked, so it closes on every outcome,
            // including a failed request.
            pro.dismiss();
            // The task's response field holds the same string that doInBackground returned as res.
            // A null or empty reply shows no toast.
            if(response != null) {
                try {
                    if (!response.isEmpty()) {
                        // get the result from json obj
                        JSONObject response_obj = new JSONObject(response);
                        String result_string = response_obj.getString("result");
                        // Only an exact, case-sensitive success gives the success toast, and any
                        // other result value gives the retry toast.
                        if(result_string.equals("success")){

                            Toast.makeText(getContext(), "Cancelled Successfully", Toast.LENGTH_SHORT).show();

                        }
                        else{
                            Toast.makeText(getContext(), "Try Again Later", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no result key ends here, and no toast is
                    // shown.
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Groups the views of the row found in a single getView call.
     */
    public class ViewHolder
    {
        TextView Firstname;
        TextView lastname;
        TextView time;
        TextView date;
        TextView treatment;
        TextView status;
        Button cancel;
    }

}
