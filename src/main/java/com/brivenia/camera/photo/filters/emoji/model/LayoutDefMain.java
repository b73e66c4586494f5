/*
 * Root of the stored layout and sticker data; since it is serialized whole, every object reachable
 * through its fields, down to each Frame, must be Serializable or transient.
 */
package com.brivenia.camera.photo.filters.emoji.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything SaveSerializableFile stores: the layout categories and the sticker categories.
 */
public class LayoutDefMain implements Serializable {

    public ArrayList<LayoutDefinitionCategory> categories;
    public ArrayList<StickerCategory> stickerCategories;

    public LayoutDefMain(ArrayList<LayoutDefinitionCategory> categories, ArrayList<StickerCategory> stickerCategories) {
        this.categories = categories;
        this.stickerCategories = stickerCategories;
    }
}
