/*
 * A serializable sticker entry identified by id and category, with a path to its image and
 * isDownloading and progress fields for download state.
 */
package com.brivenia.camera.photo.filters.emoji.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivenia.camera.photo.filters.emoji.R;

import java.io.Serializable;

public class Sticker implements Serializable{

    public Integer id;
    public Integer catId;
    public String catName;
    public String path;

    public boolean isDownloading;
    public int progress;

    public Sticker(Integer id, Integer catId, String catName, String path) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.path = path;
    }

    /**
     * Loads the image with Glide only when path is all digits, parsing it as a resource id and
     * showing a dark gray placeholder until it loads. Any other path leaves the view untouched.
     */
    public void setImage(ImageView view, Context context) {
        // path holds a resource id when it is all digits
        if(TextUtils.isDigitsOnly(path)){
            Glide.with(context).load(Integer.parseInt(path)).placeholder(R.color.graydark).into(view);
        }
    }

    /**
     * Copies path and download state from another sticker while keeping this one's id and
     * category.
     */
    public void updateValues(Sticker sticker) {
        this.path = sticker.path;
        this.isDownloading = sticker.isDownloading;
        this.progress = sticker.progress;
    }
}
