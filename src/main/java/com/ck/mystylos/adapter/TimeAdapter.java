/*
 * Renders a list that mixes section headers with time entries. Each item's meridian decides the
 * row: Morning, Afternoon or Evening becomes a grey, disabled, bold header, while an empty
 * meridian becomes a plain entry showing the item's custom time. Every call to getView inflates a
 * fresh row instead of reusing convertView. It also stores that row's views in fields that the
 * next call overwrites.
 */
package com.ck.mystylos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.briviro.fontlib.CTextView;
import com.ck.mystylos.R;

import java.util.ArrayList;

public class TimeAdapter extends ArrayAdapter<Pojo> {
	CTextView scheduleTime;
	View viewgap;
	ArrayList<String> events;
	Typeface Regular_font;

	Context context;
	String AppoinId = "", status = "";

	public TimeAdapter(Context context, ArrayList<Pojo> events) {
		super(context, R.layout.scheduletime, events);
		this.context = context;
	}

	/**
	 * The lint warning is suppressed because convertView is never reused, so no styling from an
	 * earlier row can carry over into a new one.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// get the property we are displaying
		Pojo p = getItem(position);
		Regular_font = Typeface.createFromAsset(context.getAssets(),"RobotoCondensed-Light.ttf");

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.scheduletime, parent, false);

		scheduleTime = (CTextView) view.findViewById(R.id.scheduleTime);
		viewgap = view.findViewById(R.id.whitespace);

		try {
			if (p.meridian.equals("Morning")) {
				scheduleTime.setText(p.meridian);
				scheduleTime.setBackgroundColor(Color.parseColor("#E5E5E5"));
				scheduleTime.setClickable(false);
				scheduleTime.setEnabled(false);
				scheduleTime.setTextColor(context.getResources().getColor(
						R.color.black));
			} else if (p.meridian.equals("Afternoon")) {
				scheduleTime.setText(p.meridian);
				scheduleTime.setBackgroundColor(Color.parseColor("#E5E5E5"));
				// The gap view is made visible for Afternoon and Evening headers but not for
				// Morning, whose gap keeps whatever visibility the layout gives it.
				viewgap.setVisibility(View.VISIBLE);
				scheduleTime.setClickable(false);
				scheduleTime.setEnabled(false);
				scheduleTime.setTextColor(context.getResources().getColor(
						R.color.black));
			} else if (p.meridian.equals("Evening")) {
				scheduleTime.setText(p.meridian);
				scheduleTime.setBackgroundColor(Color.parseColor("#E5E5E5"));
				viewgap.setVisibility(View.VISIBLE);
				scheduleTime.setClickable(false);
				scheduleTime.setEnabled(false);
				scheduleTime.setTextColor(context.getResources().getColor(
						R.color.black));
			} else if (p.meridian.equals("")) {
				scheduleTime.setText(p.customTime);
			}

			if (p.meridian.equals("Morning") || p.meridian.equals("Afternoon")
					|| p.meridian.equals("Evening")) {
				scheduleTime.setFontFace("RobotoCondensed-Bold.ttf");
				scheduleTime.setTextSize(17);
			} else {
				scheduleTime.setFontFace("RobotoCondensed-Regular.ttf");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

}
