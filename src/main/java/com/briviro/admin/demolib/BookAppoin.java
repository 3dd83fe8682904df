/*
 * Builds an appointment-booking request from the constructor's values, posts it as one JSON object
 * to the given URL on a background thread, and hands the reply to a caller's callback on the main
 * thread. performbook stores the callback and starts a new callbookurl task. Its doInBackground
 * serialises the fields with JSONStringer and calls Webservice.PostData, and onPostExecute passes
 * the result to onCompleted.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONStringer;

public class BookAppoin {


    /**
     * Read only when a task finishes, so it holds whatever the latest performbook call stored; a
     * task still running from an earlier call reports to that newer callback.
     */
    BookappoinmentCallback bookappoinmentCallback;
    String Customerid;
    String Clientid;
    String Cateogry;
    String Appoinmentdate;
    String Time;
    String status;
    String firstname;
    String lastname;
    String mobile;
    String Email;
    String DbPrefix;
    ProgressDialog progressDialog;
    String url;
    public BookAppoin(String dbPrefix, String customerid, String clientid, String cateogry, String appoinmentdate, String time, String status, String firstname, String lastname, String mobile, String email,String url,ProgressDialog progressDialog) {
        DbPrefix = dbPrefix;
        Customerid = customerid;
        Clientid = clientid;
        Cateogry = cateogry;
        Appoinmentdate = appoinmentdate;
        Time = time;
        this.status = status;
        this.firstname = firstname;
        this.lastname = lastname;
        this.mobile = mobile;
        Email = email;
        this.url = url;
        this.progressDialog=progressDialog;
    }
    public void performbook(BookappoinmentCallback bookappoinmentCallback){
        this.bookappoinmentCallback=bookappoinmentCallback;
        new callbookurl().execute();
    }

    /**
     * onError is reached only when onCompleted throws; a failed JSON build still reaches
     * onCompleted, with null.
     */
    public interface BookappoinmentCallback{
        void onCompleted(String obj);
        void onError(Exception e);
    }
    private class callbookurl extends AsyncTask<Void,Void,String>{


        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Keys are the server's field names. If building fails, the JSONException is
                // printed, nothing is posted and response keeps its null default, so null is
                // returned.
                JSONStringer jsonStringer=new JSONStringer().object()
                        .key("db_prefix").value(DbPrefix)
                        .key("customer_id").value(Customerid)
                        .key("client_id").value(Clientid)
                        .key("category").value(Cateogry)
                        .key("appoinment_date").value(Appoinmentdate)
                        .key("app_starttime").value(Time)
                        .key("status").value(status)
                        .key("firstname").value(firstname)
                        .key("lastname").value(lastname)
                        .key("mobile").value(mobile)
                        .key("email").value(Email)
                        .endObject();
                response= Webservice.PostData(url,jsonStringer);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                bookappoinmentCallback.onCompleted(s);
            } catch (Exception e) {
                e.printStackTrace();
                bookappoinmentCallback.onError(e);
            }
        }
    }
}
