/*
 * Shows the salon's contact details read-only. The text comes from the DOCTOR_* preference keys,
 * with empty strings when a key is absent. A picture is also loaded whose file name, from
 * CLIENTIMAGE, is appended to the server's profile folder path.
 */
package com.ck.mystylos;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.mystylos.Utils.CircleTransform;
import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;
import com.squareup.picasso.Picasso;

/**
 * The salon's details as Home saved them, with its picture.
 */
public class DoctorProfile extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        ((TextView) findViewById(R.id.doctorName)).setText(PreferenceConnector.readString(this, "DOCTOR_NAME", ""));
        ((TextView) findViewById(R.id.doctorAddress)).setText(PreferenceConnector.readString(this, "DOCTOR_ADDR", ""));
        ((TextView) findViewById(R.id.doctorPhone)).setText(PreferenceConnector.readString(this, "DOCTOR_PHONE", ""));
        ((TextView) findViewById(R.id.doctorEmail)).setText(PreferenceConnector.readString(this, "DOCTOR_EMAIL", ""));
        ((TextView) findViewById(R.id.doctorWeb)).setText(PreferenceConnector.readString(this, "DOCTOR_WEB", ""));
        // Picasso loads the image asynchronously and CircleTransform makes it round. resize with
        // centerInside keeps the whole picture within 400 by 400 pixels. With CLIENTIMAGE unset,
        // the URL ends at the folder.
        Picasso.with(this)
                .load(ServerUtils.SALONSERVER + "/Appoinments/admin/profile/" + PreferenceConnector.readString(this, "CLIENTIMAGE", ""))
                .transform(new CircleTransform())
                .resize(400, 400)
                .centerInside()
                .into((ImageView) findViewById(R.id.doctorImage));
    }
}
