/*
 * Lists treatment categories by their upper-cased names. Each row has a left strip whose colour
 * cycles through four colours by position. Rows are recycled through ViewHolder tags, and both the
 * colour and the text are set again on every bind.
 */
package com.ck.mystylos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ck.mystylos.R;

import java.util.List;

public class TreatTypeListAdapter extends ArrayAdapter<Pojo> {

	/**
	 * The colour index of the row being drawn, taken from its position, so recycled or redrawn
	 * rows keep their colours.
	 */
	int leftColor = 0;
	/**
	 * There are four colour resources, indexed by position modulo four. Position 5 gives 5 % 4 =
	 * 1, so its strip uses color4, and position 4 wraps back to color3.
	 */
	int[] colorListLeft = { R.color.color3, R.color.color4, R.color.color1,
			R.color.color2 };

	public TreatTypeListAdapter(Context context, List<Pojo> objects) {
		super(context, R.layout.treatment_types_list_item, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Pojo p = getItem(position);

		final ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.treatment_types_list_item, parent, false);

			viewHolder.treatType = (TextView) convertView
					.findViewById(R.id.typesText);
			viewHolder.left = convertView.findViewById(R.id.typeLeft);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the position counts, so the cycle restarts at color3 at every multiple of four,
		// whatever the items are.
		leftColor = position % 4;

		viewHolder.left.setBackgroundResource(colorListLeft[leftColor]);

		viewHolder.treatType.setText(p.cateory_name.toUpperCase());

		return convertView;
	}

}
