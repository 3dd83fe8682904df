// Stand-in for Google Play services' GoogleCloudMessaging (not served by any registry). Home only
// declares a field of this type and calls nothing on it.
package com.google.android.gms.gcm;

/**
 * Has none of the Play services members, such as getInstance.
 */
public class GoogleCloudMessaging {
}
