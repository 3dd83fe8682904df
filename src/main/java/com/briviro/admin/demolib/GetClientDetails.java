/*
 * Fetches client details by GET. The constructor starts GetDetails at once, whose onPreExecute
 * shows the dialog, and getClientDetails attaches the callback that onPostExecute later reads. The
 * reply string goes to oncomplete. A null reply makes s.toString() throw, which is caught and sent
 * to onErrorException.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class GetClientDetails {
    Webservice webservice;
    private String url;
    private ClientDetailsCallback clientDetails;
    private ProgressDialog progress;

    public GetClientDetails(String url,ProgressDialog progressDialog) {
        this.url=url;
        this.progress=progressDialog;
        new GetDetails().execute();
    }

    /**
     * The callback must be set before the task's onPostExecute runs, since that method uses it
     * without a null check; calling this right after construction on the main thread meets that.
     */
    public void getClientDetails(ClientDetailsCallback clientDetails){
        this.clientDetails=clientDetails;
    }

    public interface ClientDetailsCallback{
        void oncomplete(String jobject);
        void onErrorException(Exception exception);
    }

    private class GetDetails extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return Webservice.GetData(url);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            try {
                clientDetails.oncomplete(s.toString());
            } catch (Exception e) {
                clientDetails.onErrorException(e);
            }
        }
    }
}
