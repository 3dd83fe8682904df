/*
 * Shows each item's slot time in upper case in a grid cell. Recycled cells are reused through the
 * ViewHolder kept in the view's tag.
 */
package com.ck.mystylos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ck.mystylos.R;
import com.ck.mystylos.Utils.CustomTypeFace;

import java.util.List;

public class TimeScheduleGridAdapter extends ArrayAdapter<Pojo> {

	CustomTypeFace ct;

	public TimeScheduleGridAdapter(Context context, List<Pojo> objects) {
		super(context, R.layout.grid_time_layout, objects);

		// One CustomTypeFace is built per adapter, and getView asks it for a typeface on every
		// bind, whether the cell is new or reused.
		ct = new CustomTypeFace(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Pojo p = getItem(position);

		final ViewHolder viewHolder;

		// A null convertView means there is no recycled cell, so one is inflated and its text view
		// is cached in a ViewHolder tag to spare later lookups.
		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.grid_time_layout, parent, false);

			viewHolder.time = (TextView) convertView
					.findViewById(R.id.timeDuration);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.time.setTypeface(ct.setTypeFace());

		viewHolder.time.setText(p.slotTime.toUpperCase());

		return convertView;
	}

}
