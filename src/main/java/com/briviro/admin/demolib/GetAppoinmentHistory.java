/*
 * Fetches appointment history with a GET to the given URL. performGetAppHist stores the callback
 * and starts GetDetails, which shows the dialog and calls Webservice.GetData off the main thread.
 * It then dismisses the dialog and hands the string to onCompleted, or to onError if onCompleted
 * throws.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class GetAppoinmentHistory {
    private String Url;
    /**
     * Read when a task finishes, so a later performGetAppHist call redirects the results of tasks
     * still running.
     */
    GetAppHistCallback getAppHistCallback;
    private  final ProgressDialog progressDialog;

    public GetAppoinmentHistory(String url,ProgressDialog progressDialog) {
        Url = url;
        this.progressDialog=progressDialog;
    }

    public void performGetAppHist(GetAppHistCallback getAppHistCallback){
        this.getAppHistCallback=getAppHistCallback;
        new GetDetails().execute();
    }

    public interface GetAppHistCallback{
        void onCompleted(String response);
        void onError(Exception e);
    }

    private class GetDetails extends AsyncTask<Void,Void,String>{
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        protected String doInBackground(Void... params) {
            response= Webservice.GetData(Url);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                getAppHistCallback.onCompleted(s);
            }catch (Exception e){
                e.printStackTrace();
                getAppHistCallback.onError(e);
            }

        }
    }
}
