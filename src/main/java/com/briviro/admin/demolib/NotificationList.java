/*
 * Fetches the notification list as a raw string. getNotificationList stores the callback and
 * starts GetListTask, which shows the dialog and performs Webservice.GetData on a background
 * thread. It then dismisses the dialog and passes the returned string unchanged to onCompleted.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class NotificationList {
    String url;
    ProgressDialog progressDialog;
    /**
     * Replaced on every getNotificationList call and read only when a task finishes, so older
     * tasks report to the newest callback.
     */
    NotificationCallback notificationCallback;
    public NotificationList(String url,ProgressDialog progressDialog) {
        this.url = url;
        this.progressDialog = progressDialog;
    }


    public void getNotificationList(NotificationCallback notificationCallback){
        this.notificationCallback=notificationCallback;
        new GetListTask().execute();
    }

    public interface NotificationCallback{
        void onCompleted(String arrayList);
        void onError(Exception e);
        
    }

    private class GetListTask extends AsyncTask<Void,Void,String>{

        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            response= Webservice.GetData(url);
            return response;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // onError is reached only if onCompleted throws, and it runs after the dialog is
            // dismissed.
            try {
                notificationCallback.onCompleted(s);
            }catch (Exception e){
                notificationCallback.onError(e);
                e.printStackTrace();
            }
        }
    }
}
