/*
 * Runs the customer profile form on top of PreferenceConnector. onCreate fills the fields from
 * saved values and shows the stored photo, and one onClick serves both the photo and the save
 * button. A photo tap opens the gallery picker; the chosen Uri goes to upload, which posts it and
 * keeps the returned file name in profile_image. save checks the form, registers it through
 * RegisterClass with that name, and writes every field back only on Success, so a new photo name
 * is stored only when the profile is saved.
 */
package com.ck.mystylos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.briviro.admin.demolib.RegisterClass;
import com.briviro.admin.demolib.SendImage;
import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * The customer's profile form. A photo picked from the gallery is uploaded at once; Save registers
 * the customer and keeps the id the server returns as USER_ID.
 */
public class MyProfile extends ActionBarActivity implements View.OnClickListener {
    /**
     * This request code lets onActivityResult recognise the picker's reply.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * The path prefix is shared by the uploadimage and register endpoints.
     */
    private static final String API = "/Appoinments/api/index.php/";

    EditText firstName, lastName, email, mobile, gender, age;
    ImageView profileImage;
    Button saveBtn;
    /**
     * Holds the photo's file name on the server. It is loaded from PROFILE_IMAGE, replaced by each
     * upload, then sent and stored on save; an empty string means no photo.
     */
    String profile_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        email = (EditText) findViewById(R.id.email);
        mobile = (EditText) findViewById(R.id.mobile);
        gender = (EditText) findViewById(R.id.gender);
        age = (EditText) findViewById(R.id.age);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        saveBtn = (Button) findViewById(R.id.saveBtn);

        firstName.setText(PreferenceConnector.readString(this, "FIRST_NAME", ""));
        lastName.setText(PreferenceConnector.readString(this, "LAST_NAME", ""));
        email.setText(PreferenceConnector.readString(this, "EMAIL", ""));
        mobile.setText(PreferenceConnector.readString(this, "MOBILE", ""));
        gender.setText(PreferenceConnector.readString(this, "GENDER", ""));
        age.setText(PreferenceConnector.readString(this, "AGE", ""));
        // It must be read before loadImage, which uses it.
        profile_image = PreferenceConnector.readString(this, "PROFILE_IMAGE", "");
        loadImage();

        profileImage.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    private void loadImage() {
        // An empty name skips the request and leaves the ImageView as it is.
        if (!profile_image.isEmpty()) {
            Picasso.with(this).load(ServerUtils.SALONSERVER + "/Appoinments/admin/profile/" + profile_image)
                    .into(profileImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profileImage:
                // EXTERNAL_CONTENT_URI limits the picker to images in shared storage. The chosen
                // item's Uri comes back in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.saveBtn:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker gives RESULT_CANCELED, so nothing is uploaded.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            upload(data.getData());
        }
    }

    /**
     * Each request gets its own dialog. It is not shown here; the request object receives it.
     */
    private ProgressDialog newProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    private void upload(Uri imageUri) {
        // The upload starts as soon as a picture is picked, before Save. The reply names the
        // stored file.
        SendImage sendImage = new SendImage(imageUri, ServerUtils.SALONSERVER + API + "uploadimage", this, newProgressDialog());
        sendImage.performUpload(new SendImage.UploadCompletedCallback() {
            @Override
            public void onCompleted(String response) {
                try {
                    // Only the in-memory name changes here. If the user leaves without saving,
                    // PROFILE_IMAGE keeps the old name.
                    profile_image = new JSONObject(response).getString("profile_image");
                    loadImage();
                } catch (Exception e) {
                    Toast.makeText(MyProfile.this, "Upload failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(MyProfile.this, "Upload failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void save() {
        final String first = firstName.getText().toString();
        final String last = lastName.getText().toString();
        final String mail = email.getText().toString();
        final String phone = mobile.getText().toString();
        final String sex = gender.getText().toString();
        final String years = age.getText().toString();
        // Only first name and mobile are required; the other fields may be empty and are sent as
        // empty strings.
        if (first.isEmpty() || phone.isEmpty()) {
            Toast.makeText(this, "Enter first name and mobile", Toast.LENGTH_LONG).show();
            return;
        }
        // ANDROID_ID is the device code passed to the register call.
        String device_code = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // profile_image goes in as it stands, which is empty when no photo was ever uploaded.
        RegisterClass registerClass = new RegisterClass(device_code, "android", "2", first, last, mail, phone,
                sex, years, profile_image, "ms", ServerUtils.SALONSERVER + API + "register", newProgressDialog(), "");
        registerClass.performRegister(new RegisterClass.RegisterCallback() {
            @Override
            public void completed(String response) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    if (jsonobj.getString("Result").equalsIgnoreCase("Success")) {
                        // customer_id becomes USER_ID, which BookAppointmentSave sends as the
                        // customer on every booking.
                        PreferenceConnector.writeString(MyProfile.this, "USER_ID", jsonobj.getString("customer_id"));
                        // The final copies taken before the request are stored, not the fields, so
                        // edits made while the request runs are not saved.
                        PreferenceConnector.writeString(MyProfile.this, "FIRST_NAME", first);
                        PreferenceConnector.writeString(MyProfile.this, "LAST_NAME", last);
                        PreferenceConnector.writeString(MyProfile.this, "EMAIL", mail);
                        PreferenceConnector.writeString(MyProfile.this, "MOBILE", phone);
                        PreferenceConnector.writeString(MyProfile.this, "GENDER", sex);
                        PreferenceConnector.writeString(MyProfile.this, "AGE", years);
                        PreferenceConnector.writeString(MyProfile.this, "PROFILE_IMAGE", profile_image);
                        Toast.makeText(MyProfile.this, "Profile Saved", Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; a failure keeps the form open for
                        // another try.
                        finish();
                    } else {
                        // On a non-Success result, the server's UserDetails text is shown to the
                        // user.
                        Toast.makeText(MyProfile.this, jsonobj.getString("UserDetails"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MyProfile.this, "Server Error! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void errorException(Exception exception) {
                Toast.makeText(MyProfile.this, "Server Error! Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
