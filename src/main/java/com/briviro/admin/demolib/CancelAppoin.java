/*
 * Sends a cancel request for one appointment. performCancel stores a callback and starts
 * CancelAsync, which shows the given ProgressDialog and posts db_prefix, app_id and notes as JSON
 * to the URL on a background thread. Back on the main thread it dismisses the dialog and passes
 * the reply to onCompleted, calling onError only when onCompleted throws.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONStringer;

public class CancelAppoin {
    String dt_prefix;
    String appId;
    String notes;
    String url;

    public CancelAppoin(String dt_prefix, String appId, String notes, String url,ProgressDialog progressDialog) {
        this.dt_prefix = dt_prefix;
        this.appId = appId;
        this.notes = notes;
        this.url = url;
        this.progressDialog = progressDialog;
    }

    ProgressDialog progressDialog;
    /**
     * Overwritten by each performCancel call; every task still running reports to the latest one.
     */
    CancelAppoinCallback cancelAppoinCallback;

    public void performCancel(CancelAppoinCallback cancelAppoinCallback){
        this.cancelAppoinCallback=cancelAppoinCallback;
        new CancelAsync().execute();
    }

    private class CancelAsync extends AsyncTask<Void,Void,String>{

        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // On a JSONException nothing is posted and response stays null, so onCompleted
                // receives null.
                JSONStringer jsonStringer=new JSONStringer().object()
                        .key("db_prefix").value(dt_prefix)
                        .key("app_id").value(appId)
                        .key("notes").value(notes)
                        .endObject();
                response=Webservice.PostData(url,jsonStringer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the callback runs, so the dialog closes even when onCompleted
            // throws.
            progressDialog.dismiss();
            try{
                cancelAppoinCallback.onCompleted(s);
            }catch (Exception e){
                cancelAppoinCallback.onError(e);
                e.printStackTrace();}
        }
    }

    public interface CancelAppoinCallback{
        void onCompleted(String obj);
        void onError(Exception e);
    }
}
