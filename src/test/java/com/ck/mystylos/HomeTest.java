package com.ck.mystylos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ck.mystylos.Utils.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestCase {
    TextView name;

    @Test
    public void homeShowsTheSalonFromTheServerAndSavesIt() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        for (int id : new int[]{R.id.appointmentLayout, R.id.myProfileLayout, R.id.locateUsLayout, R.id.inviteLayout,
                R.id.aboutLayout, R.id.notificationlayout, R.id.officeHoursLayout}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        name = (TextView) home.findViewById(R.id.txtDNAme);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Stylos Beauty Lounge", name.getText().toString());
        assertEquals("5550142", ((TextView) home.findViewById(R.id.txtDPhone)).getText().toString());
        assertEquals("Stylos Beauty Lounge", PreferenceConnector.readString(home, "DOCTOR_NAME", ""));
        assertEquals("5550142", PreferenceConnector.readString(home, "DOCTOR_PHONE", ""));
        assertEquals("14 Rose Street, Springfield", PreferenceConnector.readString(home, "DOCTOR_ADDR", ""));
        assertEquals("40.7128", PreferenceConnector.readString(home, "Latitude", ""));
        assertTrue(PreferenceConnector.readString(home, "CLIENTIMAGE", "").endsWith(".png"));
    }
}
