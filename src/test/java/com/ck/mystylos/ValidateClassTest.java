/*
 * Plain JUnit tests of ValidateClass.validate(time as hh:mm a, date as yyyy-MM-dd) against the
 * machine's clock, so their outcome depends on when they run. The later tests pin the hour by
 * moving the default time zone, which restoreZone puts back after each test.
 */
package com.ck.mystylos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ck.mystylos.Utils.ValidateClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** ValidateClass against the real clock: another day passes, today passes only later hours. */
public class ValidateClassTest {

    private static boolean validate(Calendar slot) {
        return ValidateClass.validate(new SimpleDateFormat("hh:mm a").format(slot.getTime()),
                new SimpleDateFormat("yyyy-MM-dd").format(slot.getTime()));
    }

    private static Calendar hoursFromNow(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c;
    }

    @Test
    public void anotherDayIsAlwaysAccepted() {
        // Keeps the current minute; only the hour becomes 0, on the following day.
        Calendar tomorrowAtMidnight = hoursFromNow(24);
        tomorrowAtMidnight.set(Calendar.HOUR_OF_DAY, 0);
        assertTrue(validate(tomorrowAtMidnight));
        assertTrue(validate(hoursFromNow(-48)));
    }

    @Test
    public void todayAcceptsLaterHoursAndRefusesPastOnes() {
        assertTrue(validate(hoursFromNow(1)));
        Calendar now = Calendar.getInstance();
        // Skipped before 02:00, where an hour back is either yesterday or the 12 AM hour.
        if (now.get(Calendar.HOUR_OF_DAY) >= 2) {
            assertFalse(validate(hoursFromNow(-1)));
        }
        Calendar thisHour = Calendar.getInstance();
        // For example, at 14:10 this gives 02:59 PM, which is later by the minutes yet still
        // refused.
        thisHour.set(Calendar.MINUTE, 59);
        assertFalse("only the hour is compared", validate(thisHour));
    }

    /**
     * JUnit makes a new instance for each test, so this holds the zone as it was when that test
     * started.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    /** Moves to a zone where it is now hour:xx, whatever the time here, and answers its today. */
    private static String todayWhereItIsNow(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For example, hour 21 with UTC at 3 gives (21 - 3 + 36) % 24 - 12 = -6, a zone at UTC-6
        // where it is 21:xx. The + 36 keeps the sum positive, so offsets stay within -12 to +11
        // hours.
        TimeZone.setDefault(new SimpleTimeZone(((hour - utcHour + 36) % 24 - 12) * 3600000, "zone"));
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    @Test
    public void inTheEveningTodaysMorningIsPastAndLaterEveningIsNot() {
        String today = todayWhereItIsNow(21);
        assertFalse(ValidateClass.validate("08:00 AM", today));
        assertTrue(ValidateClass.validate("11:00 PM", today));
    }

    @Test
    public void inTheMorningTodaysAfternoonIsNotPast() {
        assertTrue(ValidateClass.validate("01:00 PM", todayWhereItIsNow(9)));
    }

    @Test
    public void unreadableInputIsRefused() {
        assertFalse(ValidateClass.validate("10:00", "2030-01-01"));
        assertFalse(ValidateClass.validate("10:00 AM", "01/01/2030"));
    }
}
