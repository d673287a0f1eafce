// STUB: stands in for the customer-chat library's device id (not served): the device's ANDROID_ID.
package com.evdanix.xn;

import android.content.Context;
import android.provider.Settings;

public class a_2 {
    public static String i(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
