/*
 * Builds the salon home screen. On create it clears the app's notifications, sends every tile and
 * the phone number to one click handler, asks for missing runtime permissions, runs CheckWiFi and
 * loads the client details. callUrl fetches those details through GetClientDetails on create and
 * again on every resume. It stores each field with PreferenceConnector and fills in the name, the
 * phone and a round profile picture. onClick reads those stored keys, and keys written by other
 * screens, to choose between opening a screen and showing a dialog or toast.
 */
package com.ck.mystylos;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briviro.admin.demolib.GetClientDetails;
import com.briviro.fontlib.CTextView;
import com.ck.mystylos.Utils.CheckWiFi;
import com.ck.mystylos.Utils.CircleTransform;
import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity implements View.OnClickListener  {
    String DName,DLName,DEmail,DAddress,DPhone,DWebsite,DId,DInfo,DPhotoNAme;
    String device_id;

    ImageView DProfile;
    TextView txtDNAme,txtDPhone;

    LinearLayout inviteLayout,myProfileLayout,aboutLayout,notificationlayout,locateUsLayout,officeHoursLayout,recordsLayout;
    LinearLayout appointmentLayout;
    CTextView txt_view_profile;

    GoogleCloudMessaging gcm;
    String regid;
    static final String TAG = "GCM :";
    OkHttpClient client, client1;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final int PERMISSION_REQUEST = 8888;
    /**
     * The request path is fixed; nothing in this class puts user data into it, so every user gets
     * the same client record.
     */
    String urlpath = ServerUtils.SALONSERVER + "/Appoinments/api/index.php/getclient/2/ms";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);

        // cancelAll removes every notification this app has posted, so opening the home screen
        // clears anything still in the status bar.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null)
            mNotificationManager.cancelAll();

        client = new OkHttpClient();
        client1 = new OkHttpClient();


        locateUsLayout = (LinearLayout)findViewById(R.id.locateUsLayout);
        inviteLayout = (LinearLayout)findViewById(R.id.inviteLayout);
        myProfileLayout = (LinearLayout)findViewById(R.id.myProfileLayout);
        appointmentLayout = (LinearLayout)findViewById(R.id.appointmentLayout);
        aboutLayout = (LinearLayout)findViewById(R.id.aboutLayout);
        notificationlayout = (LinearLayout)findViewById(R.id.notificationlayout);
        officeHoursLayout = (LinearLayout)findViewById(R.id.officeHoursLayout);

        DProfile = (ImageView)findViewById(R.id.DProfile);
        txtDNAme = (TextView)findViewById(R.id.txtDNAme);
        txtDPhone  = (TextView)findViewById(R.id.txtDPhone);
        txt_view_profile =(CTextView)findViewById(R.id.txt_view_profile);
        txt_view_profile.setOnClickListener(this);

        // Every tile shares this activity's onClick, which tells the views apart by their ids.
        locateUsLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        myProfileLayout.setOnClickListener(this);
        appointmentLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        notificationlayout.setOnClickListener(this);
        officeHoursLayout.setOnClickListener(this);
        // The phone text is clickable too, and onClick dials whatever it shows at that moment.
        txtDPhone.setOnClickListener(this);

        // requestPermissions is asynchronous, so the network check and callUrl run without waiting
        // for the user's answer.
        checkPermission();

        CheckWiFi.checkForWifiAndGps(Home.this);
    callUrl();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-running the fetch here refreshes the header whenever the user returns from another
        // screen. On a fresh start onResume follows onCreate, so each of them makes one request.
        callUrl();
    }

    @TargetApi(23)
    public void checkPermission() {
        // Runtime permissions exist only from API 23, hence the greater-than-22 check. On older
        // versions the manifest grant applies and nothing is asked.
        if (Build.VERSION.SDK_INT > 22) {
            ArrayList<String> permissionList = new ArrayList<>();

            // Each permission is added only while it is still denied, so a later call asks just
            // for what is missing. For example, if only CAMERA and CALL_PHONE are denied, the
            // array holds those two.
            if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(android.Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(android.Manifest.permission.GET_ACCOUNTS);
            }
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(android.Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(android.Manifest.permission.CALL_PHONE);
            }
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // All missing permissions go out in one request with code PERMISSION_REQUEST. An empty
            // list means no prompt is shown.
            if (permissionList.size() > 0) {
                String[] permissionArray = new String[permissionList.size()];
                permissionList.toArray(permissionArray);
                requestPermissions(permissionArray, PERMISSION_REQUEST);



            }
        }
    }

    private void callUrl() {
        // Each call makes a new non-cancelable dialog and hands it to GetClientDetails. This class
        // never shows or dismisses it itself.
        ProgressDialog progressDialog = new ProgressDialog(Home.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        GetClientDetails getClientDetails = new GetClientDetails(urlpath, progressDialog);
        getClientDetails.getClientDetails(new GetClientDetails.ClientDetailsCallback() {
            @Override
            public void oncomplete(String response) {
                try {
                    // A missing key or malformed text throws JSONException, which is caught below
                    // and shown as a "Server Error" toast. A Result other than "success", in any
                    // letter case, leaves the screen unchanged with no message.
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("Result");
                    if (status.equalsIgnoreCase("success")) {
                        // Clientdetails is read as a string and parsed again as an array.
                        // getString returns the JSON text of a nested array, so this works whether
                        // the server sends an array or a string that holds one.
                        String Clientdetails = obj.getString("Clientdetails");
                        JSONArray jarr = new JSONArray(Clientdetails);
                        // Every entry overwrites the same preference keys and header views, so the
                        // last entry wins. With two entries, the second one's name, phone and
                        // image are what stay stored and shown. An empty array changes nothing.
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject object = jarr.getJSONObject(i);
                            String client_name = object.getString("client_name");
                            String address = object.getString("address");
                            String email_id = object.getString("email_id");
                            String contact_no = object.getString("contact_no");
                            String website = object.getString("website");
                            String image = object.getString("image");
                            String fld_lat = object.getString("fld_lat");
                            String fld_long = object.getString("fld_long");
                            // The coordinates and contact fields are stored under these keys for
                            // other screens. The txt_view_profile check in onClick depends on the
                            // DOCTOR_NAME value written here.
                            PreferenceConnector.writeString(Home.this, "Latitude",fld_lat);
                            PreferenceConnector.writeString(Home.this, "Longitude",fld_long);
                            PreferenceConnector.writeString(Home.this, "CLIENTIMAGE",image);
                            PreferenceConnector.writeString(Home.this, "DOCTOR_ADDR",address);
                            PreferenceConnector.writeString(Home.this, "DOCTOR_EMAIL",email_id);
                            PreferenceConnector.writeString(Home.this, "DOCTOR_WEB",website);
                            PreferenceConnector.writeString(Home.this, "DOCTOR_PHONE",contact_no);
                            PreferenceConnector.writeString(Home.this, "DOCTOR_NAME",client_name);
                            txtDNAme.setText(client_name);
                            txtDPhone.setText(contact_no);
                            // The image file name is read back from CLIENTIMAGE right after it was
                            // written above, then appended to the server's profile folder path.
                            String ImagePath = ServerUtils.SALONSERVER + "/Appoinments/admin/profile/" + PreferenceConnector.readString(Home.this, "CLIENTIMAGE", "");
                            // Switches on debug logging for the shared Picasso instance on every
                            // load.
                            Picasso.with(Home.this)
                                    .setLoggingEnabled(true);
                            // The bitmap is scaled to fit within 400 by 400, keeping its aspect
                            // ratio, and passed through CircleTransform before it fills DProfile.
                            Picasso.with(Home.this)
                                    .load(ImagePath)
                                    .transform(new CircleTransform())
                                    .resize(400, 400)
                                    .centerInside()
                                    .into(DProfile);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Home.this,"Server Error",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onErrorException(Exception e) {
                Toast.makeText(Home.this,"Server Error",Toast.LENGTH_SHORT).show();
            }
        });

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Holds the last dialog shown by Alertdialog so that its Cancel listener can dismiss it.
     */
    AlertDialog builder=null;
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.txtDPhone:
                // Without the call permission the dialer opens with the number instead.
                String callAction = checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                // The number is the text txtDPhone currently shows, so before callUrl succeeds it
                // is the layout's initial text.
                startActivity(new Intent(callAction, Uri.parse("tel:"+txtDPhone.getText().toString())).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case R.id.appointmentLayout:
                // An empty USER_ID, which is also the default when the key was never written,
                // sends the user to the profile dialog instead of booking.
                if(PreferenceConnector.readString(Home.this, "USER_ID", "").isEmpty())
                {
                    Alertdialog();
                }
                else {
                    // The Appoinment screen receives the string extra isbooked set to "notbooked".
                    startActivity(new Intent(Home.this, Appoinment.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("isbooked", "notbooked"));
                }
                break;
            case R.id.locateUsLayout:
                // FLAG_ACTIVITY_CLEAR_TOP means that if the screen is already in the task, the
                // activities above it are closed and it is brought forward rather than stacked
                // again.
                startActivity(new Intent(Home.this, LocateUs.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.myProfileLayout:
                startActivity(new Intent(Home.this, MyProfile.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.inviteLayout:
                startActivity(new Intent(Home.this,InviteFriends.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.aboutLayout:
                startActivity(new Intent(Home.this, About.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.notificationlayout:
                startActivity(new Intent(Home.this, Notifications.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.officeHoursLayout:
                startActivity(new Intent(Home.this, OfficeHours.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.txt_view_profile:
                // DOCTOR_NAME is written by callUrl, so the profile screen stays blocked with a
                // toast until one load has succeeded.
                if(PreferenceConnector.readString(Home.this, "DOCTOR_NAME", "").isEmpty()){
                    Toast.makeText(Home.this,"Doctor Details Not Found",Toast.LENGTH_SHORT).show();
                }
                else{
                    startActivity(new Intent(Home.this,DoctorProfile.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;

            default:
                break;
        }

    }

    private void Alertdialog() {
            // Because setCancelable(false) is set, the Back key and outside taps do not close the
            // dialog; only its two buttons do. show() returns the dialog, which is kept in builder
            // for the Cancel handler.
            builder = new AlertDialog.Builder(this)
                    .setMessage("Please update profile to book an appointment")
                    .setCancelable(false)
                    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent i=new Intent(getApplicationContext(),MyProfile.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);


                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            builder.dismiss();
                        }
                    }).show();




    }
}
