/*
 * Connects a CameraActivity to the views in its layout. The constructor looks up each view ID in
 * source, stores it in the matching activity field, and routes clicks on ivTimer to the activity's
 * onClick. unbind reverses this by clearing every field and the click listener, and it may be
 * called only once. Until it runs, the activity's fields hold the looked-up views.
 */
package com.brivenia.camera.photo.filters.emoji.magic.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.component.FocusView;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Kept apart from target.ivTimer so unbind can still remove the click listener after the
   * activity's field has been cleared.
   */
  private View ivTimerView;

  @UiThread
  public CameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once with an error naming the field if the ID is missing from
    // source or the view is not of the given class. The layout and the activity's fields must
    // therefore stay in step.
    target.contSticker = Utils.findRequiredViewAsType(source, R.id.contSticker, "field 'contSticker'", LinearLayout.class);
    target.rvFrames1 = Utils.findRequiredViewAsType(source, R.id.rvFrames1, "field 'rvFrames1'", RecyclerView.class);
    target.ivFrameNumber = Utils.findRequiredViewAsType(source, R.id.ivFrameNumber, "field 'ivFrameNumber'", ImageView.class);
    target.progressBarForTimer = Utils.findRequiredViewAsType(source, R.id.progressBarForTimer, "field 'progressBarForTimer'", ProgressBar.class);
    // ivTimer is fetched once as a plain View so that the same instance can be cast into the field
    // and also get the click listener.
    view = Utils.findRequiredView(source, R.id.ivTimer, "field 'ivTimer' and method 'onClick'");
    target.ivTimer = Utils.castView(view, R.id.ivTimer, "field 'ivTimer'", ImageView.class);
    ivTimerView = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // on the timer calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.focusViewFrame = Utils.findRequiredViewAsType(source, R.id.focusViewFrame, "field 'focusViewFrame'", FocusView.class);
    target.btn_camera_shutter = Utils.findRequiredViewAsType(source, R.id.btn_camera_shutter, "field 'btn_camera_shutter'", ImageView.class);
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", LinearLayout.class);
    target.abc = Utils.findRequiredViewAsType(source, R.id.abc, "field 'abc'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.blur = Utils.findRequiredViewAsType(source, R.id.blur, "field 'blur'", ImageView.class);
    target.vignette = Utils.findRequiredViewAsType(source, R.id.vignette, "field 'vignette'", ImageView.class);
    target.touchmode = Utils.findRequiredViewAsType(source, R.id.touchmode, "field 'touchmode'", ImageView.class);
    target.saveauto = Utils.findRequiredViewAsType(source, R.id.saveauto, "field 'saveauto'", ImageView.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    target.rvFramesCont = Utils.findRequiredViewAsType(source, R.id.rvFramesCont, "field 'rvFramesCont'", RelativeLayout.class);
    target.rvFramesCategory = Utils.findRequiredViewAsType(source, R.id.rvFramesCategory, "field 'rvFramesCategory'", RecyclerView.class);
    target.btnServerFrames = Utils.findRequiredViewAsType(source, R.id.btnServerFrames, "field 'btnServerFrames'", ImageView.class);
    target.liststicker = Utils.findRequiredViewAsType(source, R.id.liststicker, "field 'liststicker'", RelativeLayout.class);
    target.stickertext = Utils.findRequiredViewAsType(source, R.id.stickertext, "field 'stickertext'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here with IllegalStateException rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contSticker = null;
    target.rvFrames1 = null;
    target.ivFrameNumber = null;
    target.progressBarForTimer = null;
    target.ivTimer = null;
    target.focusViewFrame = null;
    target.btn_camera_shutter = null;
    target.bottomlayout = null;
    target.abc = null;
    target.back = null;
    target.blur = null;
    target.vignette = null;
    target.touchmode = null;
    target.saveauto = null;
    target.rvFrames = null;
    target.rvFramesCont = null;
    target.rvFramesCategory = null;
    target.btnServerFrames = null;
    target.liststicker = null;
    target.stickertext = null;

    // The anonymous listener captures target, so it is detached here; left in place, it would keep
    // the activity reachable from the view.
    ivTimerView.setOnClickListener(null);
    ivTimerView = null;

    this.target = null;
  }
}
