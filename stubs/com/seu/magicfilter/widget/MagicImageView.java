package com.seu.magicfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seu.magicfilter.filter.helper.MagicFilterType;

/**
 * Stand-in for the MagicFilter library's GL image view, which no registry serves. The GL filter
 * renderer is not rebuilt: this view shows the bitmap it is given unfiltered and keeps the filter
 * it is set to.
 */
public class MagicImageView extends ImageView {

    private MagicFilterType filter = MagicFilterType.NONE;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(MagicFilterType type) {
        filter = type;
    }

    public MagicFilterType getFilter() {
        return filter;
    }
}
