/*
 * Works as the confirmation screen for one booking. onCreate reads the date, time and category
 * from the starting Intent and fills the customer lines from PreferenceConnector. book later sends
 * those same stored fields, plus the profile values, through BookAppoin. On a Success result it
 * returns to Appoinment flagged as booked; any other result shows the server's UserDetails text.
 */
package com.ck.mystylos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.briviro.admin.demolib.BookAppoin;
import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;

import org.json.JSONObject;

/**
 * Shows the chosen date and time with the customer's saved details, and books them. SelectDate
 * passes "selectedDate", "selectedTime" and "apnmtType"; BookAppointment passes "slot_date" and
 * "slot_time".
 */
public class BookAppointmentSave extends ActionBarActivity {
    String date, time, apnmtType;
    Button bookBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment_save);
        Intent in = getIntent();
        // SelectDate's extra names win when they are present; otherwise the slot_ names are used.
        // If neither is present the field is null, and the TextView shows empty text.
        date = in.hasExtra("selectedDate") ? in.getStringExtra("selectedDate") : in.getStringExtra("slot_date");
        time = in.hasExtra("selectedTime") ? in.getStringExtra("selectedTime") : in.getStringExtra("slot_time");
        // Only SelectDate supplies the category; without it apnmtType stays null and is passed
        // that way to BookAppoin.
        apnmtType = in.getStringExtra("apnmtType");

        ((TextView) findViewById(R.id.saveDate)).setText(date);
        ((TextView) findViewById(R.id.saveTime)).setText(time);
        ((TextView) findViewById(R.id.saveCategory)).setText(apnmtType);
        ((TextView) findViewById(R.id.saveName)).setText(PreferenceConnector.readString(this, "FIRST_NAME", "")
                + " " + PreferenceConnector.readString(this, "LAST_NAME", ""));
        ((TextView) findViewById(R.id.saveMobile)).setText(PreferenceConnector.readString(this, "MOBILE", ""));
        ((TextView) findViewById(R.id.saveEmail)).setText(PreferenceConnector.readString(this, "EMAIL", ""));

        bookBtn = (Button) findViewById(R.id.bookBtn);
        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                book();
            }
        });
    }

    private void book() {
        // The dialog cannot be cancelled, so the screen stays put during the request. It is also
        // handed to BookAppoin, and both callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = ServerUtils.SALONSERVER + "/Appoinments/api/index.php/bookappoinment";
        // The arguments follow the same order and values as the keys BookingTest.book posts
        // directly: prefix, customer id (here USER_ID), client id, category, date, start time,
        // status, first name, last name, mobile, email.
        BookAppoin bookAppoin = new BookAppoin("ms", PreferenceConnector.readString(this, "USER_ID", ""), "2",
                apnmtType, date, time, "Pending",
                PreferenceConnector.readString(this, "FIRST_NAME", ""),
                PreferenceConnector.readString(this, "LAST_NAME", ""),
                PreferenceConnector.readString(this, "MOBILE", ""),
                PreferenceConnector.readString(this, "EMAIL", ""), url, progressDialog);
        bookAppoin.performbook(new BookAppoin.BookappoinmentCallback() {
            @Override
            public void onCompleted(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    // The Result check ignores case. A non-JSON body or a missing key throws and
                    // ends in the generic server-error toast.
                    if (jsonobj.getString("Result").equalsIgnoreCase("Success")) {
                        // If an Appoinment is already in the back stack, CLEAR_TOP removes the
                        // activities above it. isbooked=booked makes it open on My Appointment, as
                        // BookingTest checks, and finish drops this screen.
                        startActivity(new Intent(BookAppointmentSave.this, Appoinment.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("isbooked", "booked"));
                        finish();
                    } else {
                        Toast.makeText(BookAppointmentSave.this, jsonobj.getString("UserDetails"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(BookAppointmentSave.this, "Server Error! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request only closes the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
    }
}
