/*
 * Shows a web page for the doctor id saved in preferences, loaded into a WebView with a
 * transparent background so the layout behind it shows through.
 */
package com.ck.mystylos;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

import com.ck.mystylos.Utils.PreferenceConnector;

public class About extends ActionBarActivity{
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // With no saved DOCTOR_ID the default empty string is used, and the page is still
        // requested with that value appended unencoded.
        String Doc_id = PreferenceConnector.readString(getApplicationContext(),"DOCTOR_ID","");

        // findViewById can only find the WebView after setContentView has inflated the layout.
        webView = (WebView) findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("http://clinic.example/dentist/about.php?id=" +Doc_id);


    }
}
