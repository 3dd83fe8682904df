/*
 * Uploads one image file to a URL as a multipart POST and reports the reply body through a
 * callback. performUpload stores the callback and starts SendDetails, which shows the dialog. On a
 * worker thread it builds the body with getMultiPart, sends it through a new DefaultHttpClient and
 * reads the reply body as a string, keeping any exception in the error field. onPostExecute, on
 * the main thread, dismisses the dialog and sends either that error to onError or the string to
 * onCompleted.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SendImage {
    private Uri imageUri;
    private String url;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Set by performUpload just before the task starts. Each call replaces it, so tasks still
     * running report to the newest callback.
     */
    UploadCompletedCallback uploadCompletedCallback;

    public SendImage(Uri imageUri, String url, Context context, ProgressDialog progressDialog) {
        this.imageUri = imageUri;
        this.url = url;
        this.context = context;
        this.progressDialog = progressDialog;
    }

    public void performUpload(UploadCompletedCallback uploadCompletedCallback){
        this.uploadCompletedCallback=uploadCompletedCallback;

        new SendDetails().execute();
    }


    public interface UploadCompletedCallback {
        void onCompleted(String objToBeReturned);
        void onError(Exception e);
    }


    public class SendDetails extends AsyncTask<Void,Void,String> {
        /**
         * Written on the worker thread in doInBackground and read in onPostExecute. AsyncTask
         * orders these so that the main thread sees the value set before doInBackground returned.
         */
        Exception error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // A failure is kept for onPostExecute, which hands it to onError. Without an image the
            // result is "".
            try {

                    if (imageUri!=null) {
                            HttpClient client = new DefaultHttpClient();
                            HttpPost post = new HttpPost(url);
                            MultipartEntity reqEntity = getMultiPart();
                            post.setEntity(reqEntity);
                            // client.execute blocks until the server answers, which is why this
                            // runs in doInBackground.
                            HttpResponse response = client.execute(post);
                            HttpEntity resEntity = response.getEntity();
                            // The body is read before the null check, so a null entity throws here
                            // and ends in the catch, which reports it.
                            final String response_str = EntityUtils.toString(resEntity);
                            if (resEntity != null) {
                                Log.i("RESPONSE", response_str);
                                return response_str;
                            }



                    }

            } catch (Exception ex) {
                Log.e("Debug", "error: " + ex.getMessage(), ex);
                error = ex;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A stored failure goes to onError and returns here, so onCompleted does not run for
            // that upload.
            if (error != null) {
                uploadCompletedCallback.onError(error);
                return;
            }
            try {
                // onError also fires when onCompleted itself throws.
                uploadCompletedCallback.onCompleted(s);
            } catch (Exception e) {
                e.printStackTrace();
               uploadCompletedCallback.onError(e);
            }

        }

        /**
         * Resolves the Uri to a file path with ImageFilePath.getPath and attaches that file under
         * the part name profile. With a null Uri the entity is returned with no parts.
         */
        public MultipartEntity getMultiPart() {
            MultipartEntity reqEntity = new MultipartEntity();

                if (imageUri!=null) {

                    File file = new File(ImageFilePath.getPath(context,
                            imageUri));
                       FileBody fileBody = new FileBody(file);
                    reqEntity.addPart("profile", fileBody);
                }


            return reqEntity;
        }


    }
}
