package com.brivenia.camera.photo.filters.emoji.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A collage layout: its frames in a width x height space of layout units. previewPath and
 * foregroundPath hold resource ids as digits; the foreground is drawn over the collage.
 */
public class LayoutDefinition implements Serializable {

    public int layoutID;
    public ArrayList<Frame> frames;
    public String foregroundPath;
    public String previewPath;
    public float width;
    public float height;
    public int framesCount;

    public LayoutDefinition(int layoutID, ArrayList<Frame> frames, String foregroundPath, String previewPath,
                            float width, float height, int framesCount) {
        this.layoutID = layoutID;
        this.frames = frames;
        this.foregroundPath = foregroundPath;
        this.previewPath = previewPath;
        this.width = width;
        this.height = height;
        this.framesCount = framesCount;
    }

    public Drawable getForegroundDrawable(Resources resources) {
        if (foregroundPath == null) {
            return null;
        }
        return resources.getDrawable(Integer.parseInt(foregroundPath));
    }
}
