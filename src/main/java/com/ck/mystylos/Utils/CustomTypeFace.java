/*
 * Loads the RobotoCondensed-Light font from the app's assets through the stored context, either as
 * a Typeface or as a TypefaceSpanCus laid over a whole string. setTypeFace creates a new Typeface
 * on each call.
 */
package com.ck.mystylos.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;

public class CustomTypeFace {
	Context context;

	public CustomTypeFace(Context context) {
		this.context = context;
	}

	public Typeface setTypeFace() {
		return Typeface.createFromAsset(context.getAssets(),
				"RobotoCondensed-Light.ttf");
	}
	
	public SpannableString setCustomSpannableString (String str){
		SpannableString s = new SpannableString(str);
		s.setSpan(new TypefaceSpanCus(context, "RobotoCondensed-Light.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
