/*
 * Shares a saved image or opens a web page through implicit intents, and measures the theme's
 * action bar in pixels. Every share method passes a package name, or null, to one private helper.
 * The helper wraps the file in a FileProvider content Uri and grants read access. It then either
 * pins the intent to that package or wraps it in a chooser. Every launch goes through one method
 * that shows a toast instead of throwing when no activity can take the intent. The class keeps no
 * state.
 */
package com.brivenia.camera.photo.filters.emoji.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.widget.Toast;

import com.brivenia.camera.photo.filters.emoji.R;

import java.io.File;

/**
 * Sharing, the privacy policy and screen measures.
 */
public class AppUtilityMethods {

    /**
     * A null package makes share build a chooser over every app that accepts an image; text may be
     * null to send the image alone.
     */
    public void shareImage(Activity activity, String path, String text) {
        share(activity, path, text, null);
    }

    /**
     * The intent is pinned to one fixed package, so if that app is missing the start fails and the
     * no_app toast is shown instead.
     */
    public void shareImageOnFacebook(Activity activity, String path, String text) {
        share(activity, path, text, "com.facebook.katana");
    }

    public void shareImageOnWhatsApp(Activity activity, String path, String text) {
        share(activity, path, text, "com.whatsapp");
    }

    public void shareImageOnInstagram(Activity activity, String path, String text) {
        share(activity, path, text, "com.instagram.android");
    }

    /**
     * Sends the image as a content Uri the receiver may read, to packageName or, when it is null,
     * to the app chosen from all that take it.
     */
    private void share(Activity activity, String path, String text, String packageName) {
        // The authority must match a provider declared in the manifest, and the file must lie
        // under one of its configured roots. Otherwise getUriForFile throws
        // IllegalArgumentException, which is not caught here.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // The grant lets the receiver read the content Uri without storage permission; it is set
        // on the send intent before any chooser wraps it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName == null) {
            // Wrapping comes last, after the extras and flag are on the send intent, because the
            // chooser carries that intent whole as its EXTRA_INTENT.
            intent = Intent.createChooser(intent, activity.getString(R.string.share));
        } else {
            intent.setPackage(packageName);
        }
        startActivity(activity, intent);
    }

    /**
     * With no app for the parsed Uri, such as no browser, the no_app toast is shown rather than a
     * crash.
     */
    public void openPrivacyPolicy(Activity activity, String url) {
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Only ActivityNotFoundException is caught; any other failure from startActivity reaches the
     * caller.
     */
    private void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 0 when the theme defines no actionBarSize. For example, a 56dp value on an xhdpi
     * screen (density 2.0) comes back as 112 pixels.
     */
    public int getActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
