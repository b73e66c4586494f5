package com.brivenia.camera.photo.filters.emoji.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * One cell of a layout, in layout units. res is the image that marks the cell while it is shot.
 * The view, bitmap and task are only kept while the cell is on screen and are never stored.
 */
public class Frame implements Serializable {

    public float x;
    public float y;
    public float width;
    public float height;
    public int res;

    public String path;
    public boolean isBlur;
    public String imagePath;
    public boolean isEdited;
    public int reqWidth;
    public int reqHeight;

    public transient ImageView imageView;
    public transient Bitmap bitmap;
    public transient AsyncTask asyncTask;

    public Frame(float x, float y, float width, float height, int res) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.res = res;
    }

    public void setDetails(String imagePath, ImageView imageView) {
        this.imagePath = imagePath;
        this.imageView = imageView;
    }
}
