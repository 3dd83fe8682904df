package com.ck.mystylos.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder Class. Contains reference of views inside the List-item.
 */
class ViewHolder {
	/**
	 * Each adapter sets only the fields its row layout uses. The rest stay null.
	 */
	View left;
	TextView treatType;
	TextView time;
	TextView day;
}
