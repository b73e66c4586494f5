/*
 * Finds five required views in the source view and assigns them to the ProEdit target's fields;
 * Utils fails at once when an id is absent or a view has the wrong type. unbind nulls those fields
 * and the target reference, so a second call throws IllegalStateException.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seu.magicfilter.widget.MagicImageView;
import com.brivenia.camera.photo.filters.emoji.R;

public class ProEdit_ViewBinding<T extends ProEdit> implements Unbinder {
  protected T target;

  @UiThread
  public ProEdit_ViewBinding(T target, View source) {
    this.target = target;

    target.liststicker = Utils.findRequiredViewAsType(source, R.id.liststicker, "field 'liststicker'", RelativeLayout.class);
    target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    // imgCompare is bound as a plain View, with no type check.
    target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
    target.textnew = Utils.findRequiredViewAsType(source, R.id.textnew, "field 'textnew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.liststicker = null;
    target.magicImageView = null;
    target.rvFilters = null;
    target.imgCompare = null;
    target.textnew = null;

    this.target = null;
  }
}
