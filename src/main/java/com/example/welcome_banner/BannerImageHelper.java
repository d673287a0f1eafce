package com.example.welcome_banner;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where a banner image is kept on the device.
 */
public class BannerImageHelper {

    /** The local copy of the image when there is one, else its URL; defaultPath for no image. */
    public static String getLocalPath(Context context, String img, String defaultPath) {
        if (TextUtils.isEmpty(img)) {
            return defaultPath;
        }
        File file = localFile(context, img);
        return file.isFile() ? file.getPath() : img;
    }

    /** The file that holds the local copy of the image at this URL. */
    static File localFile(Context context, String img) {
        return new File(new File(context.getFilesDir(), "welcome_banner"), Integer.toHexString(img.hashCode()));
    }
}
