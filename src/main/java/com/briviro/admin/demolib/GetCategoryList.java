/*
 * Loads the category list from a URL. The constructor itself starts the CategoryList task, and
 * getCategory only attaches the callback. The task shows the dialog, fetches with
 * Webservice.GetData off the main thread and logs the reply. It then dismisses the dialog and
 * delivers the string.
 */
package com.briviro.admin.demolib;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

public class GetCategoryList {
    CategorylistCallback categorylistCallback;
    private String CategoryListUrl;
    private ProgressDialog progressDialog;


    public GetCategoryList(String url,ProgressDialog progressDialog) {
        CategoryListUrl = url;
        this.progressDialog=progressDialog;
        new CategoryList().execute();
    }
    /**
     * Calling this on the main thread in the same pass as the constructor is enough, because
     * onPostExecute is queued to the main thread and cannot run between them.
     */
    public void getCategory(CategorylistCallback categorylistCallback){
        this.categorylistCallback=categorylistCallback;
    }

    public interface CategorylistCallback{
        void onComplete(String obj);
        void onError(Exception e);
    }
    private class CategoryList extends AsyncTask<Void,Void,String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            response= Webservice.GetData(CategoryListUrl);
            Log.d("response",response);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // With no callback attached, the result is dropped without error.
            if (categorylistCallback!=null) {
                try {
                    categorylistCallback.onComplete(s);
                } catch (Exception e) {
                    e.printStackTrace();
                    categorylistCallback.onError(e);
                }
            }

        }
    }

}
