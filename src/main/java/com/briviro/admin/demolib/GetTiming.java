/*
 * Retrieves a client's timing data by GET from the stored URL. ClinetGetTiming saves the callback
 * and starts CallTimingurl, which shows the dialog and calls Webservice.GetData on a worker
 * thread. It then dismisses the dialog and passes the string to onCompleted on the main thread.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class GetTiming {
    String Url;

    ProgressDialog progressDialog;

    public GetTiming(String url,ProgressDialog progressDialog) {
       this.Url=url;
        this.progressDialog=progressDialog;

    }



    public interface GetClientTimingCallback{
        void onCompleted(String objectreturned);
        void onError(Exception e);
    }
    /**
     * Null-checked in onPostExecute. Each ClinetGetTiming call replaces it, so tasks still running
     * deliver to the newest callback.
     */
    GetClientTimingCallback getClientTiming;


    public void ClinetGetTiming(GetClientTimingCallback getClientTiming){
        this.getClientTiming=getClientTiming;
        new CallTimingurl().execute();
    }
    private class CallTimingurl extends AsyncTask<Void,Void,String>{

        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            response=Webservice.GetData(Url);
            return response;
        }

        @Override
        protected void onPostExecute( String response) {
            super.onPostExecute(response);
           progressDialog.dismiss();
            if(getClientTiming!=null) {

                try {
                    getClientTiming.onCompleted(response);

                } catch (Exception e) {
                    // Only exceptions thrown by onCompleted reach here; they are printed and
                    // forwarded to onError.
                    e.printStackTrace();
                    getClientTiming.onError(e);
                }
            }
        }
    }

}
