/*
 * Hosts a two-tab pager, Book at page 0 and My Appointment at page 1, with pages built by the
 * inner adapter and titles taken from its getPageTitle. Launching with the isbooked extra equal to
 * booked, in any case, opens page 1. Back steps the pager one page left until page 0 is reached,
 * and only then leaves the activity. When an appointment is cancelled, the adapter callback
 * installs a new pager adapter, returns to page 0 and reloads the tab titles.
 */
package com.ck.mystylos;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ck.mystylos.adapter.MyAppointmentsAdapter;

public class Appoinment extends AppCompatActivity implements MyAppointmentsAdapter.AppointmentCancelled{

    ViewPager bookPager;
    TabLayout tabLayout;
    PagerAdapterCustom pagerAdapterCustom;

    /**
     * count starts at 0 and is only raised at the end of onCreate, so it is 0 every time the check
     * in onCreate runs.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoinment);
        bookPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        pagerAdapterCustom = new PagerAdapterCustom(getSupportFragmentManager());
        bookPager.setAdapter(pagerAdapterCustom);
        if(getIntent()!=null){
            // getStringExtra returns null when isbooked is absent, and equalsIgnoreCase on null
            // throws, so every launch of this screen must pass that extra.
            if(getIntent().getStringExtra("isbooked").equalsIgnoreCase("booked") && count==0){
                // Page 1 is My Appointment; it is selected before the tabs are linked to the
                // pager.
                bookPager.setCurrentItem(1);
                tabLayout.setupWithViewPager(bookPager);
            }else{
                tabLayout.setupWithViewPager(bookPager);
            }
        }
        count++;
    }


    @Override
    public void onBackPressed() {
        // From page 1, back moves to page 0, and a second back then runs the normal back
        // behaviour.
        if (bookPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            bookPager.setCurrentItem(bookPager.getCurrentItem() - 1);
        }
    }

    /**
     * Positions outside 0 and 1 match no case and give null, so getCount keeps the pager within
     * those two pages.
     */
    class PagerAdapterCustom extends FragmentPagerAdapter{

        public PagerAdapterCustom(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new BookFragment();
                    break;

                case 1:

                    fragment = new MyAppointmentFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String tabTitle = null;
            switch (position) {
                case 0:
                    tabTitle = "Book";
                    break;

                case 1:
                    tabTitle = "My Appointment";
                    break;
            }
            return tabTitle;
        }
    }

    @Override
    public void onAppoinmentCancelled() {

        // A new adapter instance replaces the old one, built on the same fragment manager.
        pagerAdapterCustom = new PagerAdapterCustom(getSupportFragmentManager());
        bookPager.setAdapter(pagerAdapterCustom);
        bookPager.setCurrentItem(0);
        // The tab titles are reloaded from the new adapter, because the tabs were linked to the
        // old one.
        tabLayout.setTabsFromPagerAdapter(pagerAdapterCustom);

    }
}
