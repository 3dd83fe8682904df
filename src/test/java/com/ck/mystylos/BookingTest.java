/*
 * Drives the booking screens under Robolectric against the server data from data(). data() adds
 * weekly times, custom dates, days off and holidays, laid out from today, to the base data.
 * Helpers find fragments inside Appoinment, build list rows, find and tap calendar cells, and read
 * the slot list. Each test then launches screens with the shared launch, click and waitFor
 * helpers, and some first post bookings straight to the server.
 */
package com.ck.mystylos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briviro.admin.demolib.Webservice;
import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;
import com.ck.mystylos.adapter.Pojo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking from Home's Appointments tile to a booked, listed and cancellable appointment. The
 * server's calendar is laid out from today (T): T+1 has custom times, T+2 is a holiday, T+3's
 * weekday is off, T+4 has the weekly times and T+5's weekday has none.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends ServerTestCase {
    static final String API = "/Appoinments/api/index.php/";
    /**
     * Today's date, month and hour come from this value in the checks below.
     */
    final Calendar now = Calendar.getInstance();
    /** A time already past today, when today has one in the same half of the day's rules. */
    final boolean pastSlotToday = now.get(Calendar.HOUR_OF_DAY) >= 2;

    /**
     * Gives today plus offset days at the current time of day. Negative offsets go back, and the
     * date rolls into the next or previous month as needed.
     */
    static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /**
     * Locale.ENGLISH keeps digits stable in any device locale. This is the form used for
     * customDates and holidays keys.
     */
    static String ymd(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    /**
     * Gives the full English weekday name, the form used for the weekly and daysOff keys.
     */
    static String weekday(Calendar c) {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(c.getTime());
    }

    /** An hour ago, or 08:00 PM late in the evening: SelectDate lists no slot from 09:00 PM on. */
    static String pastTime() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -1);
        // For example, at 14:20 it gives 01:20 PM. At 22:10 the hour is capped, giving 08:10 PM.
        if (c.get(Calendar.HOUR_OF_DAY) > 20) {
            c.set(Calendar.HOUR_OF_DAY, 20);
        }
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.getTime());
    }

    @Override
    protected JSONObject data() throws Exception {
        // The base data is extended rather than replaced, so whatever it already holds stays.
        JSONObject data = super.data();
        JSONArray times = new JSONArray().put("10:00 AM").put("01:00 PM").put("05:00 PM");
        JSONObject weekly = new JSONObject();
        // The weekly keys are the weekdays of T to T+6, skipping T+3 (closed as a day off) and T+5
        // (left with no times).
        for (int i = 0; i < 7; i++) {
            if (i != 3 && i != 5) {
                weekly.put(weekday(day(i)), times);
            }
        }
        // T+1's own list replaces its weekly times, giving two slots instead of three.
        JSONObject custom = new JSONObject().put(ymd(day(1)), new JSONArray().put("09:30 AM").put("06:00 PM"));
        // Today keeps no slot that is still to come, whatever the hour.
        custom.put(ymd(day(0)), pastSlotToday ? new JSONArray().put(pastTime()) : new JSONArray());
        // daysOff names a weekday, so every date on T+3's weekday is closed. holidays names one
        // single date.
        return data.put("weekly", weekly).put("customDates", custom)
                .put("daysOff", new JSONArray().put(weekday(day(3))))
                .put("holidays", new JSONArray().put(ymd(day(2))));
    }

    /**
     * Writes the profile keys the booking screens read. Bookings then carry customer 1 and the
     * saved name, mobile and email.
     */
    private void saveProfile() {
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "USER_ID", "1");
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "FIRST_NAME", "Ann");
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "LAST_NAME", "Lee");
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "MOBILE", "5550199");
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "EMAIL", "ann@example.org");
    }

    /**
     * Returns the first fragment of that class among Appoinment's attached fragments. The test
     * fails if none is attached.
     */
    private static <T extends Fragment> T page(Appoinment appoinment, Class<T> type) {
        for (Fragment f : appoinment.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The loaded rows of My Appointment's list. */
    private static ListView appointments(Appoinment appoinment) {
        MyAppointmentFragment mine = page(appoinment, MyAppointmentFragment.class);
        // The adapter is set only once the appointments have loaded, so this waits for it instead
        // of reading an empty list.
        waitFor(() -> mine.typesList != null && mine.typesList.getAdapter() != null);
        return mine.typesList;
    }

    private static View row(ListView list, int position) {
        // A fresh row is built from the adapter, not read from an on-screen child, so it works
        // without a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The grid's cell for that day, moving to its month first when it is not on the grid. */
    private static View cell(SelectDate select, Calendar c) {
        GridView grid = (GridView) select.findViewById(R.id.calendar);
        String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(c.getTime());
        // There are two passes: the shown month, then the next one after one nextMonth click. A
        // day two months ahead, or in an earlier month, fails.
        for (int pass = 0; pass < 2; pass++) {
            ListAdapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Grid items are strings split on '-'. Part 0 is the day number, part 2 the
                // English month name and part 3 the year; part 1 is not checked.
                String[] parts = ((String) adapter.getItem(i)).split("-");
                if (parts[0].equals(String.valueOf(c.get(Calendar.DATE))) && parts[2].equals(month)
                        && parts[3].equals(String.valueOf(c.get(Calendar.YEAR)))) {
                    return adapter.getView(i, null, grid);
                }
            }
            // This really moves the calendar, and the move is not undone for later taps.
            select.findViewById(R.id.nextMonth).performClick();
        }
        throw new AssertionError("no cell for " + ymd(c));
    }

    private static void tapDay(SelectDate select, Calendar c) {
        GridView grid = (GridView) select.findViewById(R.id.calendar);
        View cell = cell(select, c);
        // Only the cell view is real here; position and id are both 0.
        grid.performItemClick(cell, 0, 0);
    }

    /** The slot list as "Header" and time entries, in order. */
    private static List<String> slots(SelectDate select) {
        List<String> slots = new ArrayList<>();
        ListView list = (ListView) select.findViewById(R.id.scheduleLayout);
        // A missing adapter gives an empty result, as after tapping a day with no slots.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Pojo p = (Pojo) list.getAdapter().getItem(i);
            // Header rows carry a non-empty meridian (Morning, Afternoon, Evening); time rows have
            // only customTime.
            slots.add(p.meridian.isEmpty() ? p.customTime : p.meridian);
        }
        return slots;
    }

    private SelectDate selectDate() {
        // This category is what BookAppointmentSave later receives as apnmtType.
        SelectDate select = launch(SelectDate.class, new Intent().putExtra("apnmtType", "Haircut"));
        GridView grid = (GridView) select.findViewById(R.id.calendar);
        // Waits for the calendar grid's adapter before any cell lookup.
        waitFor(() -> grid.getAdapter() != null);
        return select;
    }

    @Test
    public void appointmentsTileAsksForAProfileFirstThenOpensTheTabs() {
        // setup runs the activity through create, start and resume.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.appointmentLayout).performClick();
        // With no saved profile, the tile asks for one instead of opening the tabs.
        AlertDialog ask = alert();
        assertEquals("Please update profile to book an appointment", shadowOf(ask).getMessage().toString());
        assertEquals(MyProfile.class.getName(),
                clickAlert(home, ask, AlertDialog.BUTTON_POSITIVE).getComponent().getClassName());

        // Once the profile is saved, the same tile opens Appoinment directly.
        saveProfile();
        Intent open = click(home, R.id.appointmentLayout);
        assertEquals(Appoinment.class.getName(), open.getComponent().getClassName());
        Appoinment appoinment = launch(Appoinment.class, open);
        android.support.design.widget.TabLayout tabs =
                (android.support.design.widget.TabLayout) appoinment.findViewById(R.id.tabs);
        assertEquals("Book", tabs.getTabAt(0).getText().toString());
        assertEquals("My Appointment", tabs.getTabAt(1).getText().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) appoinment.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Back on the second page returns to the first without finishing. Only back on the first
        // page finishes.
        pager.setCurrentItem(1);
        appoinment.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(appoinment.isFinishing());
        appoinment.onBackPressed();
        assertTrue(appoinment.isFinishing());
    }

    @Test
    public void bookTabListsTheCategoriesAndOpensSelectDate() {
        saveProfile();
        Appoinment appoinment = launch(Appoinment.class, new Intent().putExtra("isbooked", "notbooked"));
        BookFragment book = page(appoinment, BookFragment.class);
        waitFor(() -> book.typesList.getAdapter() != null);
        // The layout's radio group must be hidden on the Book page.
        assertEquals(View.GONE, book.getView().findViewById(R.id.radioGroup).getVisibility());
        assertEquals(3, book.typesList.getAdapter().getCount());
        // The row shows the name in capitals, while the extra checked below keeps the server's
        // spelling, Facial.
        assertEquals("FACIAL", text(row(book.typesList, 1), R.id.typesText));
        // Earlier starts are cleared, so the next started activity comes from this tap.
        shadowOf(appoinment).clearNextStartedActivities();
        book.typesList.performItemClick(row(book.typesList, 1), 1, 1);
        Intent next = shadowOf(appoinment).getNextStartedActivity();
        assertEquals(SelectDate.class.getName(), next.getComponent().getClassName());
        assertEquals("Facial", next.getStringExtra("apnmtType"));
        // The second row's id, 2, is saved under TREAT_TYPE_ID.
        assertEquals("2", PreferenceConnector.readString(appoinment, "TREAT_TYPE_ID", ""));
    }

    @Test
    public void selectDateShowsTheMonthAndTheDaysSlots() {
        SelectDate select = selectDate();
        // Today has no future slot and T+1's custom list starts at 09:30 AM, so that is shown as
        // the next opening.
        assertTrue(text(select.getWindow().getDecorView(), R.id.nextApnmtDate).endsWith(", 09:30 AM"));
        assertEquals(DateFormat.format("MMMM yyyy", now.getTime()).toString(),
                text(select.getWindow().getDecorView(), R.id.currentMonth));

        View holiday = cell(select, day(2)).findViewById(R.id.calendar_day_gridcell);
        View off = cell(select, day(3)).findViewById(R.id.calendar_day_gridcell);
        View open = cell(select, day(4)).findViewById(R.id.calendar_day_gridcell);
        // Both the holiday and the weekly day off are disabled and painted light grey.
        for (View closed : new View[]{holiday, off}) {
            assertFalse(closed.isEnabled());
            assertEquals(Color.LTGRAY, ((ColorDrawable) closed.getBackground()).getColor());
        }
        assertTrue(open.isEnabled());
        // Today stays enabled even though none of its slots is still to come.
        assertTrue("today can be booked", cell(select, day(0)).findViewById(R.id.calendar_day_gridcell).isEnabled());

        tapDay(select, day(4));
        // Weekly times are grouped under Morning, Afternoon and Evening headers, each header
        // placed before its times.
        assertEquals(List.of("Morning", "10:00 AM", "Afternoon", "01:00 PM", "Evening", "05:00 PM"), slots(select));
        tapDay(select, day(1));
        // T+1's custom list replaces the weekly one. It has no afternoon time, so there is no
        // Afternoon header.
        assertEquals(List.of("Morning", "09:30 AM", "Evening", "06:00 PM"), slots(select));
        // T+5's weekday has no weekly times but is not closed, so a tap gives the unavailable
        // toast instead of a list.
        tapDay(select, day(5));
        assertTrue(ShadowToast.showedToast("Booking not available for this time"));
        // On the 1st, yesterday is in the previous month, and cell can only move forward, so the
        // check is skipped. A fresh SelectDate is used because this one may already have moved to
        // the next month.
        if (now.get(Calendar.DATE) > 1) {
            tapDay(selectDate(), day(-1));
            assertTrue(ShadowToast.showedToast("Past Date cannot be booked"));
        }
    }

    @Test
    public void aLaterMonthsDayNumberedBelowTodayListsItsSlots() {
        // Gives the same date next month; Calendar clamps it, so the 31st becomes the last day of
        // a shorter month.
        Calendar later = day(0);
        later.add(Calendar.MONTH, 1);
        // Walks from day 1 up to the day before today's date in that month. On the 1st no day
        // qualifies and nothing is asserted.
        for (later.set(Calendar.DATE, 1); later.get(Calendar.DATE) < now.get(Calendar.DATE); later.add(Calendar.DATE, 1)) {
            // The first such day with the weekly times.
            if (!weekday(later).equals(weekday(day(3))) && !weekday(later).equals(weekday(day(5)))
                    && !ymd(later).equals(ymd(day(1)))) {
                // Each check uses a fresh SelectDate, and cell moves it one month ahead to reach
                // the day.
                SelectDate select = selectDate();
                tapDay(select, later);
                assertEquals(List.of("Morning", "10:00 AM", "Afternoon", "01:00 PM", "Evening", "05:00 PM"), slots(select));
                return;
            }
        }
    }

    @Test
    public void aLaterMonthsDayNumberedBelowTodayWithoutSlotsSaysSo() {
        Calendar later = day(0);
        later.add(Calendar.MONTH, 1);
        for (later.set(Calendar.DATE, 1); later.get(Calendar.DATE) < now.get(Calendar.DATE); later.add(Calendar.DATE, 1)) {
            // The first such day on T+5's weekday, which has no weekly times.
            if (weekday(later).equals(weekday(day(5)))) {
                SelectDate select = selectDate();
                tapDay(select, later);
                assertTrue(ShadowToast.showedToast("Booking not available for this time"));
                // No slot list is built for that day, so slots reads empty.
                assertEquals(List.of(), slots(select));
                return;
            }
        }
    }

    @Test
    public void bookButtonOpensTheNextAvailableSlot() throws Exception {
        SelectDate select = selectDate();
        // Asks the server directly for the next opening, with today's date in the path, to compare
        // with what the button sends.
        JSONObject timing = new JSONObject(Webservice.GetData(ServerUtils.SALONSERVER + API + "gettiming/2/2016/" + ymd(now) + "/ms"));
        // No day needs to be tapped first; the button goes straight to the next available slot.
        Intent save = click(select, R.id.bookApnmtBtn);
        assertEquals(BookAppointmentSave.class.getName(), save.getComponent().getClassName());
        assertEquals(timing.getString("NextTime"), save.getStringExtra("selectedTime"));
        assertEquals(timing.getString("NextDate"), save.getStringExtra("selectedDate"));
        assertEquals("Haircut", save.getStringExtra("apnmtType"));
    }

    @Test
    public void monthArrowsMoveAcrossTheYear() throws Exception {
        SelectDate select = selectDate();
        // As on the 31st of a month: a shorter month's title must not roll into the next one.
        Field kept = SelectDate.class.getDeclaredField("_calendar");
        // Only the private field changes; the expected titles below still start from the current
        // month.
        kept.setAccessible(true);
        ((Calendar) kept.get(select)).set(2026, Calendar.DECEMBER, 31);
        Calendar shown = Calendar.getInstance();
        // shown starts on the 1st, so adding months never clamps the day and the expected title
        // stays exact.
        shown.set(Calendar.DATE, 1);
        // Thirteen steps cross a year end from any starting month.
        for (int i = 0; i < 13; i++) {
            select.findViewById(R.id.nextMonth).performClick();
            shown.add(Calendar.MONTH, 1);
            assertEquals(DateFormat.format("MMMM yyyy", shown.getTime()).toString(),
                    text(select.getWindow().getDecorView(), R.id.currentMonth));
        }
        // Fourteen steps back land one month before the start. For example, from March: forward to
        // April next year, then back to February this year.
        for (int i = 0; i < 14; i++) {
            select.findViewById(R.id.prevMonth).performClick();
        }
        shown.add(Calendar.MONTH, -14);
        assertEquals(DateFormat.format("MMMM yyyy", shown.getTime()).toString(),
                text(select.getWindow().getDecorView(), R.id.currentMonth));
    }

    @Test
    public void aSlotIsBookedListedAndRefusedOnceTaken() {
        saveProfile();
        SelectDate select = selectDate();
        // This runs only when today holds a past slot. Position 1 is that time under its header,
        // and tapping it gives the completed toast instead of opening the form.
        if (pastSlotToday) {
            tapDay(select, day(0));
            ListView list = (ListView) select.findViewById(R.id.scheduleLayout);
            list.performItemClick(null, 1, 1);
            assertTrue(ShadowToast.showedToast("Booking Completed for this time"));
        }
        tapDay(select, day(1));
        shadowOf(select).clearNextStartedActivities();
        ListView list = (ListView) select.findViewById(R.id.scheduleLayout);
        // Position 0 is the Morning header, which starts nothing.
        list.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(select).peekNextStartedActivity());
        // Position 1 is 09:30 AM, the first custom time.
        list.performItemClick(null, 1, 1);
        Intent save = shadowOf(select).getNextStartedActivity();
        assertEquals(BookAppointmentSave.class.getName(), save.getComponent().getClassName());
        assertEquals("09:30 AM", save.getStringExtra("selectedTime"));
        assertEquals(ymd(day(1)), save.getStringExtra("selectedDate"));

        BookAppointmentSave confirm = launch(BookAppointmentSave.class, save);
        // The name is built from the FIRST_NAME and LAST_NAME values written by saveProfile.
        assertEquals("Ann Lee", HomeTest.text(confirm, R.id.saveName));
        shadowOf(confirm).clearNextStartedActivities();
        confirm.findViewById(R.id.bookBtn).performClick();
        // The booking completes asynchronously, so this waits for the Appoinment intent that a
        // success starts.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent booked = shadowOf(confirm).getNextStartedActivity();
        assertEquals("booked", booked.getStringExtra("isbooked"));
        Appoinment appoinment = launch(Appoinment.class, booked);
        // isbooked=booked opens the My Appointment page, at index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) appoinment.findViewById(R.id.viewpager)).getCurrentItem());
        View listed = row(appointments(appoinment), 0);
        assertEquals("Haircut", text(listed, R.id.textApnmtType));
        assertEquals(ymd(day(1)), text(listed, R.id.textApnmtDate));
        assertEquals("09:30 AM", text(listed, R.id.textApnmtTime));
        // New bookings are listed as Pending, the status BookAppointmentSave sends.
        assertEquals("Pending", text(listed, R.id.statusTxt));

        SelectDate again = selectDate();
        // With 09:30 AM taken, T+1's remaining 06:00 PM becomes the next opening.
        assertTrue(text(again.getWindow().getDecorView(), R.id.nextApnmtDate).endsWith(", 06:00 PM"));

        // Reusing the same intent books the same slot again, which the server refuses.
        BookAppointmentSave twice = launch(BookAppointmentSave.class, save);
        twice.findViewById(R.id.bookBtn).performClick();
        waitForToast("This slot is already booked");
    }

    /**
     * Posts a booking straight to the server with the same keys and values BookAppointmentSave
     * uses, skipping the screens. PostData returns null on failure.
     */
    private void book(String date, String time) throws Exception {
        JSONStringer json = new JSONStringer().object().key("db_prefix").value("ms").key("customer_id").value("1")
                .key("client_id").value("2").key("category").value("Facial").key("appoinment_date").value(date)
                .key("app_starttime").value(time).key("status").value("Pending").key("firstname").value("Ann")
                .key("lastname").value("Lee").key("mobile").value("5550199").key("email").value("ann@example.org")
                .endObject();
        assertNotNull(Webservice.PostData(ServerUtils.SALONSERVER + API + "bookappoinment", json));
    }

    @Test
    public void myAppointmentSwitchesBetweenCurrentAndPast() throws Exception {
        saveProfile();
        // T-3 is in the past and T+4 is still to come.
        book(ymd(day(-3)), "10:00 AM");
        book(ymd(day(4)), "01:00 PM");
        Appoinment appoinment = launch(Appoinment.class, new Intent().putExtra("isbooked", "booked"));
        ListView list = appointments(appoinment);
        // By default the current list shows only the upcoming booking, with its cancel button.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(ymd(day(4)), text(row(list, 0), R.id.textApnmtDate));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.cnclBtn).getVisibility());
        MyAppointmentFragment mine = page(appoinment, MyAppointmentFragment.class);
        // Switching to Past lists only the T-3 booking, and it has no cancel button.
        mine.radioPast.setChecked(true);
        assertEquals(1, mine.typesList.getAdapter().getCount());
        View past = row(mine.typesList, 0);
        assertEquals(ymd(day(-3)), text(past, R.id.textApnmtDate));
        assertEquals(View.GONE, past.findViewById(R.id.cnclBtn).getVisibility());
        mine.radioCur.setChecked(true);
        assertEquals(ymd(day(4)), text(row(mine.typesList, 0), R.id.textApnmtDate));
    }

    @Test
    public void cancelAsksForACommentThenCancelsAndRefreshes() throws Exception {
        saveProfile();
        book(ymd(day(4)), "10:00 AM");
        Appoinment appoinment = launch(Appoinment.class, new Intent().putExtra("isbooked", "booked"));
        row(appointments(appoinment), 0).findViewById(R.id.cnclBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Enter Comments", ((TextView) dialog.findViewById(R.id.Dialog_Text)).getText().toString());
        // An empty comment is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.BtnOk).performClick();
        assertTrue(ShadowToast.showedToast("Enter comments"));
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.editComment)).setText("Cannot come");
        dialog.findViewById(R.id.BtnOk).performClick();
        // After cancelling, the pager returns to page 0. The list is then polled until its row
        // reads Cancelled.
        waitForToast("Appoinment Cancelled");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) appoinment.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        MyAppointmentFragment mine = page(appoinment, MyAppointmentFragment.class);
        waitFor(() -> mine.typesList.getAdapter() != null
                && text(row(mine.typesList, 0), R.id.statusTxt).equals("Cancelled"));

        Notifications notifications = launch(Notifications.class, new Intent());
        ListView notes = (ListView) notifications.findViewById(R.id.notify_list);
        // Booking and cancelling each add a notification, the booking first and then the
        // cancellation.
        waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 2);
        assertTrue(text(row(notes, 0), R.id.notifyMessage).startsWith("Appointment booked"));
        assertTrue(text(row(notes, 1), R.id.notifyMessage).endsWith("cancelled"));
    }

    @Test
    public void editOpensSelectDate() throws Exception {
        saveProfile();
        book(ymd(day(4)), "10:00 AM");
        Appoinment appoinment = launch(Appoinment.class, new Intent().putExtra("isbooked", "booked"));
        View listed = row(appointments(appoinment), 0);
        shadowOf(appoinment).clearNextStartedActivities();
        // The edit button opens SelectDate.
        listed.findViewById(R.id.edtBtn).performClick();
        assertEquals(SelectDate.class.getName(),
                shadowOf(appoinment).getNextStartedActivity().getComponent().getClassName());
    }
}
