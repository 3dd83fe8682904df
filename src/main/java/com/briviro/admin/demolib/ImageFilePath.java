/*
 * Turns an image Uri into a filesystem path in one of two ways. A file: Uri gives its own path,
 * and any other Uri is looked up through the content resolver for the MediaStore DATA column.
 */
package com.briviro.admin.demolib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into a file path: the path of a file: Uri, or the DATA column of a
 * content: (MediaStore) Uri. Null when the path cannot be found.
 */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        // The literal is the receiver, so a Uri with no scheme compares false and goes on to the
        // query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null. The finally closes the
            // cursor on every path, including when the column is missing and getColumnIndexOrThrow
            // throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
