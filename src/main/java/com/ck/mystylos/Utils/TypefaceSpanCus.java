/*
 * Swaps the paint's typeface for both measuring and drawing, so text width and rendering use the
 * same asset font.
 */
package com.ck.mystylos.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that draws its text in a font loaded from assets.
 */
public class TypefaceSpanCus extends MetricAffectingSpan {
	private final Typeface typeface;

	public TypefaceSpanCus(Context context, String assetFont) {
		// The font is loaded once, when the span is made, and reused for every measure and draw.
		typeface = Typeface.createFromAsset(context.getAssets(), assetFont);
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(typeface);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(typeface);
	}
}
