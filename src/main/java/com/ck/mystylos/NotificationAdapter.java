/*
 * Fills notify_list_item rows from a list of NotificationPojo by binding each item's three strings
 * to their TextViews. It reuses convertView whenever the list hands one back.
 */
package com.ck.mystylos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ck.mystylos.Utils.NotificationPojo;

import java.util.ArrayList;

/**
 * Notification rows: message, status and sent date.
 */
public class NotificationAdapter extends ArrayAdapter<NotificationPojo> {

    public NotificationAdapter(Context context, ArrayList<NotificationPojo> list) {
        super(context, R.layout.notify_list_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem reads from the list given to the constructor, by position.
        NotificationPojo p = getItem(position);
        // A row is inflated only when none is recycled. A reused row has all three texts
        // overwritten below, so no stale values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notify_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.notifyMessage)).setText(p.message);
        ((TextView) convertView.findViewById(R.id.notifyStatus)).setText(p.status);
        ((TextView) convertView.findViewById(R.id.notifyDate)).setText(p.sent_date);
        return convertView;
    }
}
