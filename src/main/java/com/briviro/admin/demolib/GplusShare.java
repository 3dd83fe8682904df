/*
 * Opens a Google+ share screen from the given Activity with text and one PNG image.
 */
package com.briviro.admin.demolib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;

public class GplusShare {
    private Activity activity;

    public GplusShare(Activity activity) {
        this.activity = activity;
    }

    public void gPlusShare(Uri ImageUri,String TexttoShare){
        // setPackage limits the intent to the Google+ app, so startActivity throws
        // ActivityNotFoundException when that app is absent.
        Intent shareIntent = new PlusShare.Builder(activity)
                .setType("image/png")
                .setText(TexttoShare)
                .addStream(ImageUri).getIntent()
                .setPackage("com.google.android.apps.plus");
        activity.startActivity(shareIntent);
    }
}
