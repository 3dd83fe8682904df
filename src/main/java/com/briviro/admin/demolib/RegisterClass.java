/*
 * Registers a user and device with the server. The constructor keeps the profile fields, the push
 * id Gcm, the target URL and a ProgressDialog, and performRegister stores the callback and starts
 * SendDetails. That task shows the dialog on the main thread, then on a worker thread serialises
 * the fields to one JSON object and posts it with Webservice.PostData. Back on the main thread it
 * dismisses the dialog and reports the reply to the callback if one is set.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONStringer;

public class RegisterClass {

    private String device_code;
    private String device_type;
    private String client_id;
    private String firstname;
    private String lastname;
    private String mobile;
    private String email;
    private String gender;
    private String age;
    private String profile_image;
    private String db_prefix;
    private String serverURL;
    private ProgressDialog progressDialog;
    /**
     * Final, so the push id cannot change after construction; it is sent under the key gcm_id.
     */
    private  final  String Gcm;
    private RegisterCallback registerCallback;




    /**
     * Parameters take email before mobile. Callers must keep that order, since both are plain
     * strings and a swap would still compile.
     */
    public RegisterClass(String device_code, String device_type, String client_id,
                         String firstname, String lastname, String email, String mobile,
                         String gender, String age, String profile_image, String db_prefix,
                         String serverURL, ProgressDialog progressDialog, String Gcm) {
        this.device_code = device_code;
        this.device_type = device_type;
        this.client_id = client_id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.mobile = mobile;
        this.email = email;
        this.gender = gender;
        this.age = age;
        this.profile_image = profile_image;
        this.db_prefix = db_prefix;
        this.serverURL = serverURL;
        this.progressDialog = progressDialog;
        this.Gcm=Gcm;

    }
    public void performRegister(RegisterCallback registerCallback){
        this.registerCallback=registerCallback;
        new SendDetails().execute();
    }

    public interface RegisterCallback{
        void completed(String object);
        void errorException(Exception exception);
    }

    /**
     * Reads the enclosing RegisterClass fields, so each run posts the values given at
     * construction. AsyncTask lets each instance execute only once, and performRegister builds a
     * fresh one per call.
     */
    public class SendDetails extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Stays null if the JSON cannot be built, and that null is what onPostExecute
            // receives.
            String response=null;

            try {
                JSONStringer userJson = new JSONStringer().object()
                        .key("device_code").value(device_code)
                        .key("device_type").value(device_type)
                        .key("client_id").value(client_id)
                        .key("firstname").value(firstname)
                        .key("lastname").value(lastname)
                        .key("gcm_id").value(Gcm)
                        .key("mobile").value(mobile)
                        .key("email").value(email)
                        .key("gender").value(gender)
                        .key("age").value(age)
                        .key("profile_image").value(profile_image)
                        .key("db_prefix").value(db_prefix)
                        .endObject();

                response = Webservice.PostData(serverURL, userJson);

                Log.d("response",response);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // Without a callback the reply is dropped. A null reply makes s.toString() throw,
            // which routes to errorException instead of completed, as does any exception thrown by
            // completed.
            if(registerCallback!=null){
                try {
                    registerCallback.completed(s.toString());
                } catch (Exception e) {
                    registerCallback.errorException(e);
                }
            }

        }
    }

}
