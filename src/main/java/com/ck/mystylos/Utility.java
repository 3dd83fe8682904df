/*
 * Sizes a ListView to the full height of its rows by building and measuring each adapter row
 * itself, so the list does not need to scroll on its own.
 */
package com.ck.mystylos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

    /**
     * Sets the list's height to fit all its rows and dividers, so it can sit inside a ScrollView.
     */
    public static void setDynamicHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // The list's width is passed with UNSPECIFIED mode, so rows are told that size but not
        // held to it.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row is built for each position with no recycled view, so the work grows with
            // the adapter's count.
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, three rows of 100 px with a 2 px divider
        // give 300 + 2 * 2 = 304.
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
