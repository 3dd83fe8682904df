/*
 * Runs SelectDate against the local StandInServer, with the seed data changed by data(). Two tests
 * only check that the loading dialog closes. The rest build a GridCellAdapter from a launched
 * activity and read its items, each written as day-COLOUR-Month-year.
 */
package com.ck.mystylos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.GridView;

import com.ck.mystylos.Utils.ServerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SelectDate's month grid: leading days of the month before, leap years, December and January.
 * The server has no custom dates and a holiday soon on a weekday listed after Monday.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDateGridTest extends ServerTestCase {

    @Override
    protected JSONObject data() throws Exception {
        Calendar holiday = BookingTest.day(1);
        // Calendar numbers Sunday 1 and Monday 2, so only those two days move: a Sunday steps
        // twice to reach Tuesday.
        while (holiday.get(Calendar.DAY_OF_WEEK) < Calendar.TUESDAY) {
            holiday.add(Calendar.DATE, 1);
        }
        // put replaces the seed's entries, so no date has its own timings and the date found above
        // is the only holiday.
        return super.data().put("customDates", new JSONObject())
                .put("holidays", new JSONArray().put(BookingTest.ymd(holiday)));
    }

    @Test
    public void aHolidayInTheNextTenDaysStillLetsTheScreenLoad() {
        SelectDate select = launch(SelectDate.class, new Intent());
        GridView grid = (GridView) select.findViewById(R.id.calendar);
        waitFor(() -> grid.getAdapter() != null);
        // The cast throws if another dialog was shown after the progress dialog.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void aReplyThatIsNotJsonClosesTheLoadingDialog() {
        // The salon's picture answers the timing request.
        ServerUtils.SALONSERVER = server.url() + "/Appoinments/admin/profile/salon.png?";
        // The server routes on the path alone, so whatever the app appends after the '?' lands in
        // the ignored query and the request gets the PNG.
        launch(SelectDate.class, new Intent());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    private List<String> grid(int month, int year) {
        SelectDate select = launch(SelectDate.class, new Intent());
        // The inner adapter needs an enclosing SelectDate. Months count from 1, so grid(2, 2024)
        // is February.
        SelectDate.GridCellAdapter adapter = select.new GridCellAdapter(select, R.id.calendar_day_gridcell, month, year);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            cells.add(adapter.getItem(i));
        }
        assertEquals("whole weeks", 0, cells.size() % 7);
        return cells;
    }

    @Test
    public void leadingCellsEndOnTheLastDayOfTheMonthBefore() {
        // 1 February 2024 is a Thursday: Sunday to Wednesday come from January.
        List<String> cells = grid(2, 2024);
        assertEquals(List.of("28-GREY-January-2024", "29-GREY-January-2024", "30-GREY-January-2024",
                "31-GREY-January-2024"), cells.subList(0, 4));
        assertEquals("1", cells.get(4).split("-")[0]);
    }

    @Test
    public void februaryHasItsLeapDayOnlyInLeapYears() {
        // Four leading cells put day n at index 3 + n, so index 32 is the 29th; BLUE counts as
        // WHITE here.
        assertEquals("29-WHITE-February-2024", grid(2, 2024).get(4 + 28).replace("BLUE", "WHITE"));
        // 1 February 2023 is a Wednesday: three leading cells and 28 days fill indexes 0 to 30.
        assertEquals("1-GREY-March-2023", grid(2, 2023).get(3 + 28));
        // 1 March 2024 is a Friday: the five leading days end on the leap day.
        assertEquals("29-GREY-February-2024", grid(3, 2024).get(4));
        assertEquals("28-GREY-February-2023", grid(3, 2023).get(2));
    }

    @Test
    public void decemberAndJanuaryCrossTheYear() {
        List<String> december = grid(12, 2026);
        // 1 December 2026 is a Tuesday: two leading cells, then the 31 days end at index 32.
        assertEquals("29-GREY-November-2026", december.get(0));
        assertEquals("1-GREY-January-2027", december.get(2 + 31));
        List<String> january = grid(1, 2027);
        // 1 January 2027 is a Friday, so five leading cells come before its first day.
        assertEquals("27-GREY-December-2026", january.get(0));
        assertEquals("1", january.get(5).split("-")[0]);
        assertEquals("January", january.get(5).split("-")[2]);
    }
}
