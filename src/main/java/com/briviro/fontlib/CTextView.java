/*
 * Adds a single call to a TextView that replaces its typeface with a font file from assets. The
 * three constructors pass straight through, so the view can be built in code or inflated from XML.
 */
package com.briviro.fontlib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose font can be set from a file in assets.
 */
public class CTextView extends TextView {

    public CTextView(Context context) {
        super(context);
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new Typeface is loaded on every call. The path is relative to the assets folder.
     */
    public void setFontFace(String assetFontFile) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetFontFile));
    }
}
