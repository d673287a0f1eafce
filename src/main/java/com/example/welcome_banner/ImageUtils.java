package com.example.welcome_banner;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ImageUtils {

    /** The URI of the banner image: its local copy when there is one, else its URL. */
    public static Uri getImageUri(Context context, String img) {
        String path = BannerImageHelper.getLocalPath(context, img, "");
        return path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
    }
}
