/*
 * Binds office-hours Pojo items to rows showing the time range and a three-letter day. Rows are
 * reused through a holder kept in each view's tag. The two colour arrays, cycled every four
 * positions, paint the left bar and the day cell.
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

public class CustomListAdapter extends ArrayAdapter<Pojo> {
	
	/**
	 * The colour indexes of the row being drawn, taken from its position, so recycled or redrawn
	 * rows keep their colours.
	 */
	int leftColor = 0, rightColor = 0;
	int[] colorListLeft = new int[] {R.color.color3,R.color.color4,R.color.color1,R.color.color2};
	int[] colorListRight = new int[] {R.color.color1,R.color.color2,R.color.color3,R.color.color4};

	public CustomListAdapter(Context context, List<Pojo> objects) {
		super(context, R.layout.office_hours_list_item_layout, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Pojo p = getItem(position);
	    ViewHolder viewHolder; //view lookup cache stored in tag
	 
	    // A recycled row already carries its holder, so the view lookups run only when a row is
	    // first inflated.
	    if (convertView == null) {
	 
	        viewHolder = new ViewHolder();
	        convertView = LayoutInflater.from(getContext()).inflate(R.layout.office_hours_list_item_layout, parent, false);
	        viewHolder.time = (TextView) convertView.findViewById(R.id.time);
	        viewHolder.day = (TextView) convertView.findViewById(R.id.day);
	        viewHolder.left = convertView.findViewById(R.id.left);
	        convertView.setTag(viewHolder);
	 
	    }else {
	        viewHolder = (ViewHolder) convertView.getTag();
	    }
	    
	    // Position 5 gives index 1: the left view takes color4 and the day cell color1, because
	    // the two arrays are offset by two.
	    leftColor = position % 4;
	    rightColor = position % 4;
	    
	    viewHolder.left.setBackgroundResource(colorListLeft[leftColor]);
	    viewHolder.day.setBackgroundResource(colorListRight[rightColor]);
	 
	    // For example, "09:30" and "17:00" give "09:30 - 17:00".
	    viewHolder.time.setText(p.startime.toUpperCase() + " - " +p.endtime.toUpperCase());
	    // The day needs at least three characters; "Monday" shows as "MON".
	    viewHolder.day.setText(p.day.substring(0, 3).toUpperCase());
	    return convertView;
	}

}
