/*
 * Checks the sharing intents built by InviteFriends and GplusShare, the seven-day BookAppointment
 * screen through to its confirmation screen, and the appointment history adapter's display and
 * cancel requests. All of it runs under Robolectric with the server from ServerTestCase. The share
 * tests read the intent each button started. The booking test picks its day from today's date so
 * that slots exist. The history test first books an appointment through Webservice, so that one
 * row's cancel succeeds while the other's fails.
 */
package com.ck.mystylos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briviro.admin.demolib.GplusShare;
import com.briviro.admin.demolib.Webservice;
import com.ck.mystylos.Utils.ServerUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONStringer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invitations, the seven-day booking screen and the appointment history adapter. */
@RunWith(RobolectricTestRunner.class)
public class InviteAndDentistTest extends ServerTestCase {
    /**
     * Every invitation channel must end its text with this link.
     */
    static final String LINK = "http://www.portfolio-site.example/portfolio/beauty-spa/";

    @Test
    public void inviteFriendsSharesTheTextLinkAndPicture() {
        // No Google Play services here: the Facebook SDK's advertising-id lookup cannot bind.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Home is built directly instead of through a wait for the salon, since only its invite
        // entry is needed.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        InviteFriends invite = launch(InviteFriends.class, click(home, R.id.inviteLayout));
        // InviteFriends must have written this picture to external storage by the time it is
        // launched, and the non-empty check proves it.
        File picture = new File(Environment.getExternalStorageDirectory(), "beauti.jpg");
        assertTrue(picture.length() > 0);

        // The tweet button sends a generic ACTION_SEND carrying the invite text and the stored
        // picture.
        Intent tweet = click(invite, R.id.tweetButton);
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey i started using MyStylo"));
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        assertEquals(Uri.fromFile(picture), tweet.getParcelableExtra(Intent.EXTRA_STREAM));

        // The Google+ button targets that app's package explicitly and sends the picture typed as
        // PNG.
        Intent plus = click(invite, R.id.gplusButton1);
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertEquals("image/png", plus.getType());
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        assertEquals(Uri.fromFile(picture), plus.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent facebook = click(invite, R.id.fbButton);
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The Facebook activity's extras are not unpacked here, so their string form is searched
        // for the link, the text and the picture's file name.
        String content = String.valueOf(facebook.getExtras());
        assertTrue(content, content.contains(LINK));
        assertTrue(content, content.contains("Hey i started using MyStylo"));
        assertTrue(content, content.contains("beauti.jpg"));
    }

    @Test
    public void gplusShareSendsTheCallersPictureAndText() {
        // A bare Activity is enough, because GplusShare is given only this activity to start the
        // share from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri picture = Uri.parse("file:///sdcard/look.png");
        new GplusShare(activity).gPlusShare(picture, "My new look");
        Intent plus = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, plus.getAction());
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertEquals("My new look", plus.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(picture, plus.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void bookAppointmentShowsSevenDaysAndTheChosenDaysFreeSlots() {
        BookAppointment book = launch(BookAppointment.class, new Intent());
        LinearLayout days = (LinearLayout) book.findViewById(R.id.sevenDaysLayout);
        assertEquals(7, days.getChildCount());
        // The first tile must be today, shown by its day of the month.
        Calendar day = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("dd").format(day.getTime()), text(days.getChildAt(0), R.id.no));
        GridView grid = (GridView) book.findViewById(R.id.slotGrid);

        // The seed data has slots every weekday but Sunday: pick a tile whose day has some.
        int tile = 1;
        // Tile n shows today plus n days, so tomorrow is tile 1. If tomorrow is Sunday, which has
        // no slots, tile 2 and the following Monday are used instead.
        day.add(Calendar.DATE, 1);
        if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            tile = 2;
            day.add(Calendar.DATE, 1);
        }
        days.getChildAt(tile).performClick();
        // Slots load after the tap, so the grid is read only once its adapter holds at least one
        // entry.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(new SimpleDateFormat("EEE", Locale.getDefault()).format(day.getTime()), text(days.getChildAt(tile), R.id.day));
        String first = text(grid.getAdapter().getView(0, null, grid), R.id.timeDuration);
        // Slot times show a two-digit hour and minute with an AM or PM suffix.
        assertTrue(first, first.matches("\\d\\d:\\d\\d [AP]M"));

        // Earlier started activities are cleared, so the next started activity is the one from the
        // slot tap.
        shadowOf(book).clearNextStartedActivities();
        grid.performItemClick(null, 0, 0);
        Intent save = shadowOf(book).getNextStartedActivity();
        // The extra is upper-cased before comparing, so its case may differ from the tile's text.
        assertEquals(first, save.getStringExtra("slot_time").toUpperCase());
        assertEquals(new SimpleDateFormat("EEE dd, MMM").format(day.getTime()), save.getStringExtra("slot_date"));
        // The confirmation screen must show the date and time exactly as they were passed in the
        // extras.
        BookAppointmentSave confirm = launch(BookAppointmentSave.class, save);
        assertEquals(save.getStringExtra("slot_date"), HomeTest.text(confirm, R.id.saveDate));
        assertEquals(save.getStringExtra("slot_time"), HomeTest.text(confirm, R.id.saveTime));
    }

    /**
     * Builds a history row with lower-case fields, so the adapter's upper-casing is visible. Only
     * the appointment id varies between rows.
     */
    private AppPojo row(String id) {
        AppPojo p = new AppPojo();
        p.appoinmentid = id;
        p.fld_firstname = "ann";
        p.fld_lastname = "lee";
        p.date = "2030-01-07";
        p.fld_time = "10:00 am";
        p.fld_treatmenttype = "haircut";
        p.fld_status = "pending";
        return p;
    }

    @Test
    public void historyRowsAreUpperCasedAndCancelThroughTheDentistServer() throws Exception {
        JSONStringer json = new JSONStringer().object().key("customer_id").value("1").key("client_id").value("2")
                .key("category").value("Haircut").key("appoinment_date").value("2030-01-07")
                .key("app_starttime").value("10:00 AM").key("status").value("Pending").endObject();
        // Booking through the server first gives the cancel request an existing appointment to
        // find.
        Webservice.PostData(ServerUtils.SALONSERVER + "/Appoinments/api/index.php/bookappoinment", json);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<AppPojo> rows = new ArrayList<>();
        rows.add(row("1"));
        // The row with id 99 is expected to fail to cancel, and the row with id 1 to succeed.
        rows.add(row("99"));
        AppoinmentHistAdapter adapter = new AppoinmentHistAdapter(activity, rows);
        ListView parent = new ListView(activity);
        View first = adapter.getView(0, null, parent);
        assertEquals("ANN", text(first, R.id.first_name));
        assertEquals("10:00 AM", text(first, R.id.time));
        assertEquals("HAIRCUT", text(first, R.id.treatment_type));
        assertEquals("PENDING", text(first, R.id.fld_status));

        // Cancelling the unknown id must show only the retry toast.
        adapter.getView(1, null, parent).findViewById(R.id.cancel).performClick();
        waitForToast("Try Again Later");
        assertFalse(ShadowToast.showedToast("Cancelled Successfully"));

        // Toasts are reset, so the following checks see only the second cancel.
        ShadowToast.reset();
        first.findViewById(R.id.cancel).performClick();
        waitForToast("Cancelled Successfully");
        // Once the progress dialog has closed the request is done, so a duplicate send would
        // already have shown its toast.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse("the cancel is sent once", ShadowToast.showedToast("Try Again Later"));
        // The server's own listing must now show the booking as cancelled.
        String listed = Webservice.GetData(ServerUtils.SALONSERVER + "/Appoinments/api/index.php/getappointment/1/2026-01-01/ms");
        assertTrue(listed, listed.contains("\"status\":\"Cancelled\""));
    }
}
