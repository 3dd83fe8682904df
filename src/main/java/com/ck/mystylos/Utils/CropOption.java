package com.ck.mystylos.Utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Holds one option's title, icon and intent as three public fields.
 */
public class CropOption {
    public CharSequence  title;
    public Drawable      icon;
    public Intent        appIntent;
}
