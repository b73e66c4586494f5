package com.brivenia.camera.photo.filters.emoji.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus mark over the camera preview; the camera screen keeps it hidden.
 */
public class FocusView extends View {

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
