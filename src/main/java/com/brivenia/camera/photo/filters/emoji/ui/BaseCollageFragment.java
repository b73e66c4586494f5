/*
 * Lays a collage out on screen and frees its images, leaving subclasses to supply setLayoutDef.
 * onCreate reads the photo paths from the arguments and gets the shared ImageUtility.
 * onViewCreated finds the two container views. setLayoutParams needs both the created view and a
 * non-null pointView, and it sizes frameLayout through getWidthHeight. destroyBitmaps frees the
 * frames of oldSelectedLayoutDefinition, so it should run before that field is pointed at a new
 * layout.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.model.Frame;
import com.brivenia.camera.photo.filters.emoji.model.LayoutDefinition;
import com.brivenia.camera.photo.filters.emoji.utility.AppUtilityMethods;
import com.brivenia.camera.photo.filters.emoji.utility.ImageUtility;

import java.util.ArrayList;

/**
 * The collage's photos ("selected_images" of the arguments), its views and the space it is fitted
 * into (pointView). frameLayout holds the collage and is what gets saved.
 */
public abstract class BaseCollageFragment extends Fragment {

    protected ArrayList<String> imagesPaths;
    protected ImageUtility imageUtility;
    protected AppUtilityMethods appUtilityMethods;

    protected FrameLayout frameLayout;
    protected FrameLayout frameLayoutCollage;
    protected FrameLayout frameLayoutChild;
    protected Point pointView;
    /**
     * Layout whose frames destroyBitmaps frees; while it is null, destroyBitmaps does nothing.
     */
    protected LayoutDefinition oldSelectedLayoutDefinition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments here; the list is null when the key is absent.
        imagesPaths = getArguments().getStringArrayList("selected_images");
        imageUtility = ImageUtility.getInstance();
        appUtilityMethods = new AppUtilityMethods();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        frameLayout = view.findViewById(R.id.frameLayout);
        frameLayoutCollage = view.findViewById(R.id.frameLayoutCollage);
    }

    protected abstract void setLayoutDef(LayoutDefinition layoutDefinition, boolean isForced);

    /**
     * Cancels the frames' pending loads and recycles their bitmaps.
     */
    protected void destroyBitmaps() {
        if (oldSelectedLayoutDefinition == null) {
            return;
        }
        for (Frame frame : oldSelectedLayoutDefinition.frames) {
            if (frame.asyncTask != null) {
                // cancel(true) may interrupt a decode that is already running; clearing the field
                // keeps a later call from cancelling it again.
                frame.asyncTask.cancel(true);
                frame.asyncTask = null;
            }
            Bitmap bitmap = frame.bitmap;
            // The isRecycled check stops an already recycled bitmap from being recycled twice; the
            // reference is cleared either way.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            frame.bitmap = null;
        }
    }

    /**
     * Sizes the collage (frameLayout, which frameLayoutCollage fills) to the layout's proportions
     * within pointView, as getWidthHeight fits them.
     */
    protected ViewGroup.LayoutParams setLayoutParams(LayoutDefinition layoutDefinition) {
        // Layout units are cast to int before the ratio is taken, so fractional sizes are
        // truncated.
        Point size = getWidthHeight(new Point((int) layoutDefinition.width, (int) layoutDefinition.height), pointView);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        frameLayout.setLayoutParams(params);
        return params;
    }

    public Point getWidthHeight(Point pointBitmap, Point pointView) {

        // Tries the full view width first and falls back to the full height if that is too tall.
        // For example, a 300x400 layout in a 1080x1200 view gives ratio 0.75 and height 1440,
        // which exceeds 1200, so the result is 900x1200.
        float ratio = (float) pointBitmap.x / pointBitmap.y;
        float width, height;
        height = pointView.x / ratio;
        width = pointView.x;
        if (height > pointView.y) {
            height = pointView.y;
            width = height * ratio;
        }

        // Casting truncates, so either side can come out one pixel short of the exact fit.
        return new Point((int) width, (int) height);

    }
}
