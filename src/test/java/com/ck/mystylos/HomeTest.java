/*
 * Drives the Home activity and the screens it opens under Robolectric, against the test server
 * that ServerTestCase provides. Each test checks what a screen shows, what it saves to preferences
 * and which intent a tap starts. Most tests begin with home(), which waits until the salon name is
 * filled in, because the salon request finishes after setup returns. Later screens are launched
 * from the intent that a tap on Home started. Tests that need the server down call server.stop()
 * first. The Gallery provider stands in for MediaStore, so a picked image resolves to a real
 * temporary file.
 */
package com.ck.mystylos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviro.admin.demolib.SendImage;
import com.ck.mystylos.Utils.PreferenceConnector;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestCase {

    /** Home, once the salon's details have landed. */
    private Home home() {
        // setup() takes the activity through create, start and resume, so Home's start-up work,
        // including its salon request, has begun when get() returns.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TextView name = (TextView) home.findViewById(R.id.txtDNAme);
        // The salon name arrives asynchronously. Waiting for a non-empty name means callers see
        // the filled-in screen and the saved preferences instead of racing the request.
        waitFor(() -> name.getText().length() > 0);
        return home;
    }

    @Test
    public void homeShowsTheSalonFromTheServerAndSavesIt() throws Exception {
        // The expected values come from the same seed data the server answers with, so the
        // assertions follow the seed if it changes.
        JSONObject salon = StandInServer.loadData().getJSONObject("client");
        Home home = home();
        // All seven menu entries must be visible once the salon has loaded.
        for (int id : new int[]{R.id.appointmentLayout, R.id.myProfileLayout, R.id.locateUsLayout, R.id.inviteLayout,
                R.id.aboutLayout, R.id.notificationlayout, R.id.officeHoursLayout}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(salon.getString("client_name"), ((TextView) home.findViewById(R.id.txtDNAme)).getText().toString());
        assertEquals(salon.getString("contact_no"), ((TextView) home.findViewById(R.id.txtDPhone)).getText().toString());
        ImageView picture = (ImageView) home.findViewById(R.id.DProfile);
        // The picture loads separately from the text, so it gets its own wait.
        waitFor(() -> picture.getDrawable() != null);
        // Each pair maps a preference key that Home writes to the field of the server's client
        // object it must hold. For example, CLIENTIMAGE must equal the image field.
        String[][] saved = {{"DOCTOR_NAME", "client_name"}, {"DOCTOR_PHONE", "contact_no"}, {"DOCTOR_ADDR", "address"},
                {"DOCTOR_EMAIL", "email_id"}, {"DOCTOR_WEB", "website"}, {"CLIENTIMAGE", "image"},
                {"Latitude", "fld_lat"}, {"Longitude", "fld_long"}};
        for (String[] pair : saved) {
            // The key is the failure message, so a mismatch names the preference that differs. The
            // empty default makes a missing key fail instead of pass.
            assertEquals(pair[0], salon.getString(pair[1]), PreferenceConnector.readString(home, pair[0], ""));
        }
    }

    @Test
    public void homeSaysServerErrorWhenTheServerFails() {
        // Stopping the server before Home starts makes the salon request fail, which must show up
        // as a toast.
        server.stop();
        Robolectric.buildActivity(Home.class).setup();
        waitForToast("Server Error");
    }

    @Test
    public void checkWiFiOffersSettingsWithoutNetworkOrGps() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS on and the default network connected, Home must show no alert. Each later phase
        // breaks one of these two conditions.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(Home.class).setup();
        assertNull(alert());

        // The connected network info is kept so it can be restored for the GPS phase.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, Home must report no connection, and its positive button must
        // open the wireless settings.
        shadowOf(cm).setActiveNetworkInfo(null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(shadowOf(alert()).getMessage().toString().startsWith("No network connection"));
        // clickAlert yields the intent the button started, so its action shows which settings
        // screen was requested.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, clickAlert(home, alert(), AlertDialog.BUTTON_POSITIVE).getAction());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Network restored but GPS off: the alert now names GPS, and its positive button must open
        // the location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(shadowOf(alert()).getMessage().toString().startsWith("GPS is off"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                clickAlert(home, alert(), AlertDialog.BUTTON_POSITIVE).getAction());
    }

    @Test
    public void phoneTapCallsTheSalonOrDialsWithoutTheCallPermission() {
        Home home = home();
        // Without CALL_PHONE, Home must fall back to the dial screen with the salon number. After
        // the grant, the same tap must place the call directly.
        Intent dial = click(home, R.id.txtDPhone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550142", dial.getDataString());
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Intent call = click(home, R.id.txtDPhone);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550142", call.getDataString());
    }

    @Test
    public void viewProfileShowsTheSavedSalonOrSaysNotFound() throws Exception {
        // With the server down nothing is saved, so View Profile must start no activity and show
        // the not-found toast instead.
        server.stop();
        Home offline = Robolectric.buildActivity(Home.class).setup().get();
        assertNull(click(offline, R.id.txt_view_profile));
        assertTrue(ShadowToast.showedToast("Doctor Details Not Found"));

        // After the restart, home() waits for the salon to be saved, and the profile screen must
        // then show each saved field.
        startServer();
        Intent intent = click(home(), R.id.txt_view_profile);
        DoctorProfile profile = launch(DoctorProfile.class, intent);
        assertEquals("Stylos Beauty Lounge", text(profile, R.id.doctorName));
        assertEquals("14 Rose Street, Springfield", text(profile, R.id.doctorAddress));
        assertEquals("5550142", text(profile, R.id.doctorPhone));
        assertEquals("hello@stylos.example", text(profile, R.id.doctorEmail));
        assertEquals("www.stylos.example", text(profile, R.id.doctorWeb));
        ImageView picture = (ImageView) profile.findViewById(R.id.doctorImage);
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void locateUsShowsTheAddressAndOpensTheMap() {
        // Locate Us is launched from the intent Home's tap started, so it reads the address and
        // coordinates Home saved.
        LocateUs locate = launch(LocateUs.class, click(home(), R.id.locateUsLayout));
        assertEquals("14 Rose Street, Springfield", text(locate, R.id.locateAddress));
        Intent map = click(locate, R.id.openMap);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent carries the saved latitude and longitude both as the geo point and as the
        // query.
        assertEquals("geo:40.7128,-74.0060?q=40.7128,-74.0060", map.getDataString());
    }

    @Test
    public void aboutLoadsThePageOfTheSavedDoctorId() {
        Home home = home();
        // The id is written after Home has loaded, so About reads this value. The check only
        // requires the loaded URL to end with that id as its query parameter.
        PreferenceConnector.writeString(home, "DOCTOR_ID", "7");
        About about = launch(About.class, click(home, R.id.aboutLayout));
        assertTrue(shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("about.php?id=7"));
    }

    @Test
    public void officeHoursListsTheDentistServersHours() {
        // Office hours come from a separate request, so the list's adapter appears only after it
        // completes. The seed gives six days, with Monday first.
        OfficeHours hours = launch(OfficeHours.class, click(home(), R.id.officeHoursLayout));
        ListView list = (ListView) hours.findViewById(R.id.officeHoursList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("MON", ((TextView) row.findViewById(R.id.day)).getText().toString());
        assertEquals("09:30 - 18:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void myProfileUploadsThePhotoAndRegistersTheCustomer() throws Exception {
        MyProfile profile = launch(MyProfile.class, click(home(), R.id.myProfileLayout));
        ((EditText) profile.findViewById(R.id.mobile)).setText("5550199");
        // The dialog count is recorded before the empty-form save, to prove that a rejected form
        // sends no request.
        int dialogs = ShadowDialog.getShownDialogs().size();
        profile.findViewById(R.id.saveBtn).performClick();
        // Only the mobile number is set, so validation must reject the form for the missing first
        // name.
        assertTrue(ShadowToast.showedToast("Enter first name and mobile"));
        assertEquals("no request, so no progress dialog", dialogs, ShadowDialog.getShownDialogs().size());

        File photo = File.createTempFile("photo", ".png");
        // The temporary file holds a real PNG from the server's directory, so the upload and
        // decode steps get valid image bytes.
        Files.copy(StandInServer.DIR.resolve("salon.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent pick = click(profile, R.id.profileImage);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Registering Gallery under the MediaStore authority lets the picked content URI resolve
        // to the temporary file's path.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.path = photo.getPath();
        // The id is arbitrary: Gallery answers every query with the same single row.
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5);
        // Delivering the pick result starts the upload. profile_image becomes non-empty once the
        // upload's response has been recorded.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> !profile.profile_image.isEmpty());
        ImageView picture = (ImageView) profile.findViewById(R.id.profileImage);
        // Waiting for a bitmap of this width tells the decoded photo apart from whatever drawable
        // the view showed before.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);

        ((EditText) profile.findViewById(R.id.firstName)).setText("Ann");
        ((EditText) profile.findViewById(R.id.lastName)).setText("Lee");
        ((EditText) profile.findViewById(R.id.email)).setText("ann@example.org");
        // With every field filled, saving registers the customer. The stored USER_ID signals that
        // the response was handled. After that, the activity must be finishing and must have saved
        // the entered name and mobile.
        profile.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> !PreferenceConnector.readString(profile, "USER_ID", "").isEmpty());
        assertTrue(profile.isFinishing());
        assertEquals("Ann", PreferenceConnector.readString(profile, "FIRST_NAME", ""));
        assertEquals("5550199", PreferenceConnector.readString(profile, "MOBILE", ""));

        // A fresh MyProfile must refill its fields and photo from what the earlier save stored.
        MyProfile again = launch(MyProfile.class, new Intent());
        assertEquals("Lee", text(again, R.id.lastName));
        assertEquals("ann@example.org", text(again, R.id.email));
        assertEquals(profile.profile_image, again.profile_image);
    }

    @Test
    public void aFailedUploadReachesOnErrorAndMyProfileSaysSo() throws Exception {
        MyProfile profile = launch(MyProfile.class, new Intent());
        File photo = File.createTempFile("photo", ".png");
        // The server is stopped before the upload, so performUpload must report through onError,
        // not onCompleted.
        server.stop();
        // The one-element array lets the anonymous callback record which method ran. The callback
        // may arrive later, so the test waits for it.
        String[] called = new String[1];
        new SendImage(Uri.fromFile(photo), server.url() + "/Appoinments/api/index.php/uploadimage", profile,
                new ProgressDialog(profile)).performUpload(new SendImage.UploadCompletedCallback() {
            @Override
            public void onCompleted(String response) {
                called[0] = "onCompleted";
            }

            @Override
            public void onError(Exception e) {
                called[0] = "onError";
            }
        });
        waitFor(() -> called[0] != null);
        assertEquals("onError", called[0]);

        // The same failure through MyProfile's own pick path must end in the upload-failed toast.
        Intent pick = click(profile, R.id.profileImage);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitForToast("Upload failed");
    }

    /** The gallery's MediaStore: every image's DATA column is the one file it holds. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before a pick is delivered. It is static because Robolectric creates the
         * provider instance itself.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor always has one row holding only the DATA column, whatever URI, projection
            // or selection is asked for, so any image id resolves to path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // There is nothing to initialise, and returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery is read-only here: insert stores nothing, and delete and update change
            // no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Package-visible so InviteAndDentistTest can reuse it. It assumes the view with this id is a
     * TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
