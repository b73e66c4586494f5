/*
 * Builds a photo collage from a layout definition and the image paths held by the base fragment.
 * onCreate picks the definition matching the "id" argument, falling back to the first one, and
 * fits layout 0 to the first photo's proportions. onViewCreated waits for the first global layout
 * to measure the container, then setLayoutDef rebuilds the tree with one positioned FrameLayout,
 * CustomClipView and ImageView per frame, scaling frame coordinates to the container. Blur frames
 * get a precomputed blurred bitmap; other frames load through Glide plus a background fetch and
 * open a retake dialog on tap, which records selectedFrame. The changeImage overloads then replace
 * that frame's path or bitmap, while setMargin and setRadius restyle the non-blur frames of the
 * current layout.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.component.BlurBuilder;
import com.brivenia.camera.photo.filters.emoji.component.CustomClipView;
import com.brivenia.camera.photo.filters.emoji.magic.ui.CameraActivity;
import com.brivenia.camera.photo.filters.emoji.model.Frame;
import com.brivenia.camera.photo.filters.emoji.model.LayoutDefMain;
import com.brivenia.camera.photo.filters.emoji.model.LayoutDefinition;
import com.brivenia.camera.photo.filters.emoji.model.SaveSerializableFile;
import com.brivenia.camera.photo.filters.emoji.utility.ICallBack;

import java.util.ArrayList;

public class PhotoGridFrag extends BaseCollageFragment {

    /**
     * Chosen in onCreate and used on the first layout pass only when no earlier definition is
     * stored.
     */
    private LayoutDefinition selectedLayoutDefinition;
    /**
     * Constant multiplier of 1 on the bitmap size requested in setImageParams.
     */
    private final float extraScale = 1;
    /**
     * Ratio of container width to definition width, set in setLayoutDef and applied to both frame
     * dimensions when sizing image requests.
     */
    private float scale = 1;
    /**
     * When nonzero, addImageView hides the image views of blur frames; onCreate sets it to 0.
     */
    private int bgRes;
    /**
     * Margin in pixels around each non-blur frame's clip view, reapplied after every rebuild.
     */
    private int padding = 3;
    /**
     * Corner radius handed to each CustomClipView, reapplied after every rebuild.
     */
    private int radius = 0;


    /**
     * Frame last tapped; it is the target of every changeImage overload and is cleared by
     * deselectFrame.
     */
    private Frame selectedFrame;
    /**
     * One-shot marker: only "ACTION_EDIT" makes changeImage(Bitmap) flag the frame as edited, and
     * the value is reset to null there.
     */
    private String action;
    private Frame oldSelectedFrame;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frame lists are fetched by image count, and only the first category is searched.
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity(),imagesPaths.size());
        ArrayList<LayoutDefinition> layoutDefinitions = layoutDefMain.categories.get(0).layoutDefinitions;

        selectedLayoutDefinition = layoutDefinitions.get(0);
        bgRes = 0;

        // Decodes the first image at a small 100x100 request only to read its rotation-corrected
        // proportions; the bitmap is recycled at once.
        Bitmap bmp = imageUtility.checkExifAndManageRotation(imagesPaths.get(0), 100, 100);
        float width = bmp.getWidth();
        float height = bmp.getHeight();
        bmp.recycle();

        int id = getArguments().getInt("id");
        // A single square photo with no requested id switches to layout 2; for example, one image
        // decoded as 100x100 with id 0 becomes id 2.
        if (imagesPaths.size() == 1 && id == 0 && width == height) {
            id = 2;
        }

        // If no definition has the id, the first definition chosen above stays selected.
        for (LayoutDefinition aLayoutDefinitions : layoutDefinitions) {
            if (aLayoutDefinitions.layoutID == id) {
                selectedLayoutDefinition = aLayoutDefinitions;
                break;
            }
        }

        // Layout 0 takes the photo's own size, so its single frame has the image's aspect ratio.
        if (selectedLayoutDefinition.layoutID == 0) {
            selectedLayoutDefinition.width = width;
            selectedLayoutDefinition.height = height;
            selectedLayoutDefinition.frames.get(0).width = width;
            selectedLayoutDefinition.frames.get(0).height = height;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setWidthHeight(frameLayoutCollage);
        frameLayoutCollage.setBackgroundResource(R.color.white);

    }


    /**
     * The listener removes itself on its first call so the layout is built once. Before Jelly Bean
     * the removal method had the older name.
     */
    private void setWidthHeight(final View view) {

        // A null view is ignored and no layout is built.
        if (view == null)
            return;

        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // The action bar height is taken off the container height; for example, a
                    // 1080x1920 container with a 168 px bar gives pointView (1080, 1752).
                    int top = appUtilityMethods.getActionBarHeight(getActivity());
                    pointView = new Point(view.getWidth(), view.getHeight() - top);

                    // A stored definition is forced through, because setLayoutDef returns early
                    // when given the same definition without isForced.
                    if (oldSelectedLayoutDefinition == null) {
                        setLayoutDef(selectedLayoutDefinition, false);
                    } else {
                        setLayoutDef(oldSelectedLayoutDefinition, true);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the whole collage: old bitmaps are released, the container is emptied, and each
     * frame is added scaled to the base layout parameters, then margin and radius are reapplied.
     */
    @Override
    protected void setLayoutDef(LayoutDefinition layoutDefinition, boolean isForced) {

        // Skips the rebuild when the same definition is already shown and no rebuild is forced.
        if (layoutDefinition == oldSelectedLayoutDefinition && !isForced)
            return;

        // Recycle old Bitmap
        destroyBitmaps();

        oldSelectedLayoutDefinition = layoutDefinition;

        frameLayoutCollage.removeAllViews();

        ViewGroup.LayoutParams params = setLayoutParams(layoutDefinition);
        // Set the base Layout
        frameLayoutChild = new FrameLayout(getActivity());

        ViewGroup.LayoutParams paramFrameinLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutChild.setLayoutParams(paramFrameinLayout);
        Drawable drawable = layoutDefinition.getForegroundDrawable(getResources());
        if (drawable != null) {
            frameLayoutChild.setForeground(drawable);
        }
        frameLayoutCollage.addView(frameLayoutChild);

        // Frame units are scaled to pixels; for example, a definition 540 wide shown 1080 px wide
        // gives diffX 2, so a frame at x=100 is placed at 200 px.
        float diffX = params.width / layoutDefinition.width;
        float diffY = params.height / layoutDefinition.height;
        // Only the horizontal ratio is kept for sizing requests in setImageParams.
        scale = diffX;
        String path;
        for (int i = 0; i < layoutDefinition.frames.size(); i++) {
            Frame frame = layoutDefinition.frames.get(i);
            // Frames beyond the number of images reuse the first image; with 2 images and 4
            // frames, frames 2 and 3 show image 0.
            if (imagesPaths.size() - 1 < i) {
                path = imagesPaths.get(0);
            } else {
                path = imagesPaths.get(i);
            }

            addImageView(frame, diffX, diffY, path, frameLayoutChild);
        }

        // Setting a listener makes the child clickable, so taps that miss every frame are consumed
        // here and do nothing.
        frameLayoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Create Margin
        setMargin(padding);

        setRadius(radius);

    }

    /**
     * The PathShape's standard size is the frame's own width and height, so the path is given in
     * frame units and scaled to the drawable bounds; the SRC_IN filter paints the shape red.
     */
    private Drawable createShapeDrawable(Frame frame, Path path) {
        PathShape pathShape = new PathShape(path, frame.width, frame.height);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(pathShape);
        shapeDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        return shapeDrawable;

    }


    /**
     * Nests a positioned FrameLayout, a CustomClipView and an ImageView; setMargin, setRadius and
     * deselectFrame rely on the image view's parent being that CustomClipView.
     */
    private void addImageView(final Frame frame, float diffX, float diffY, String path, FrameLayout frameLayoutChild) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (frame.width * diffX), (int) (frame.height * diffY));
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setX(frame.x * diffX);
        frameLayout.setY(frame.y * diffY);

        frameLayout.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        CustomClipView frameLayoutForMargin = new CustomClipView(frame, getActivity());
        frameLayoutForMargin.setLayoutParams(paramsImage);

        final ImageView imageView;
        if (frame.isBlur) {
            imageView = new ImageView(getActivity());

            // The image is decoded at the cell size before blurring, so the blur works on a small
            // bitmap.
            Bitmap bitmap = imageUtility.checkExifAndManageRotation(path, layoutParams.width, layoutParams.height);
            bitmap = BlurBuilder.blur(getActivity(), bitmap);
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight(); //original width/height
            float width, height;
            // The blurred image is scaled to cover the cell; for a 300x200 cell and a 400x300
            // bitmap, height 200 gives width 266.7, which is too narrow, so width becomes 300 and
            // height 225.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                height = layoutParams.height;
                width = height * ratio;
                if (width < layoutParams.width) {
                    width = layoutParams.width;
                    height = width / ratio;
                }
            } else {
                width = layoutParams.width;
                height = width / ratio;
                if (height < layoutParams.height) {
                    height = layoutParams.height;
                    width = height * ratio;
                }
            }
            // The image is enlarged by a fifth, and the negative margins center it: 360x270 in a
            // 300x200 cell gives offsets -30 and -35, so the edges fall outside the cell.
            width = width * 1.2f;
            height = height * 1.2f;

            float marginWidth = (layoutParams.width - width) / 2f;
            float marginHeight = (layoutParams.height - height) / 2f;

            bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);

            // A white bitmap of cell size is made mutable by copy so a Canvas can draw into it;
            // with every destination pixel opaque, SRC_IN keeps the blurred pixels as drawn.
            Bitmap mutableBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            mutableBitmap.eraseColor(Color.WHITE);
            mutableBitmap = Bitmap.createScaledBitmap(mutableBitmap, layoutParams.width, layoutParams.height, true);
            Bitmap mutableBitmapOut = mutableBitmap.copy(mutableBitmap.getConfig(), true);

            Canvas mCanvas = new Canvas(mutableBitmapOut);
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(bitmap, marginWidth, marginHeight, mPaint);
            // The scaled source is freed once drawn, and the frame keeps only the composed
            // cell-sized copy.
            bitmap.recycle();
            bitmap = mutableBitmapOut;

            imageView.setImageBitmap(bitmap);

            frame.setDetails(path, imageView);
            frame.bitmap = bitmap;
            if (bgRes != 0) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView = new ImageView(getActivity());

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.setDetails(path, imageView);

            FrameLayout.LayoutParams paramsImage_1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(paramsImage_1);

            // setFrame details are stored first, because setImageParams reads frame.imagePath and
            // frame.imageView.
            setImageParams(frame);

            // Only non-blur frames can be tapped for a retake.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFrame = frame;
                    showRetakeDialog();
                }
            });

        }

        frameLayoutForMargin.addView(imageView);

        frameLayout.addView(frameLayoutForMargin);

        frameLayoutChild.addView(frameLayout);



    }


    private void showRetakeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.retakeForThisGrid);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle bundle = new Bundle();
                // CameraActivity receives PROVIDE_RESULT set to true in its extras.
                bundle.putBoolean("PROVIDE_RESULT", true);

                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtras(bundle);
                // Started from the activity with CAMERA_REQUEST, so the result goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, SubActivity.CAMERA_REQUEST);
            }
        });
        // The neutral button has no listener, so it only dismisses the dialog.
        builder.setNeutralButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * With no usable bitmap, the request size is the frame size times scale (a 540 unit frame at
     * scale 2 asks for 1080 px); Glide shows the image with a black placeholder while a background
     * fetch stores a bitmap in frame.bitmap if the fragment is still attached. A live bitmap is
     * shown directly instead.
     */
    private void setImageParams(Frame frame) {
        if (frame.bitmap == null || frame.bitmap.isRecycled()) {
            frame.reqWidth = (int) (frame.width * scale * extraScale);
            frame.reqHeight = (int) (frame.height * scale * extraScale);
            int maxSize = Math.max(frame.reqWidth, frame.reqHeight);
            Glide.with(getActivity())
                    .load(frame.imagePath)
                    .placeholder(R.color.black)
                    .override(frame.reqWidth, frame.reqHeight)
                    .into(frame.imageView);
            frame.asyncTask = imageUtility.fetchBitmapInBackground(new ICallBack() {
                @Override
                public void onComplete(Object res) {
                    if (res != null && getActivity() != null) {
                        frame.bitmap = (Bitmap) res;
                    }
                }
            }, frame.imagePath, frame.reqWidth, frame.reqHeight);
        } else {
            frame.imageView.setImageBitmap(frame.bitmap);
        }
    }

    /**
     * Only the first entry of paths is used, so it must not be empty. The old bitmap is recycled,
     * which forces setImageParams to reload, and the first matching entry in imagesPaths is
     * replaced at the same index so frame order is kept.
     */
    public void changeImage(ArrayList<String> paths) {
        if (selectedFrame != null) {
            if (selectedFrame.bitmap != null && !selectedFrame.bitmap.isRecycled()) {
                selectedFrame.bitmap.recycle();
                selectedFrame.bitmap = null;
                selectedFrame.isEdited = false;
            }

            for (int i = 0; i < imagesPaths.size(); i++) {
                if (imagesPaths.get(i).equals(selectedFrame.imagePath)) {
                    imagesPaths.remove(i);
                    imagesPaths.add(i, paths.get(0));
                    break;
                }
            }
            selectedFrame.imagePath = paths.get(0);
            setImageParams(selectedFrame);
        }

    }

    /**
     * Decodes at the reqWidth and reqHeight stored by the last setImageParams; unlike the list
     * overload, imagesPaths is left unchanged.
     */
    public void changeImage(String path) {
        if (selectedFrame != null) {
            selectedFrame.imagePath = path;
            Bitmap bitmap = imageUtility.getExactSizeBitmap(path, selectedFrame.reqWidth, selectedFrame.reqHeight);

            changeImage(bitmap);
        }
    }

    /**
     * Sets the path and then delegates to changeImage(Bitmap).
     */
    private void changeImage(Bitmap bitmap, String path) {
        selectedFrame.imagePath = path;
        changeImage(bitmap);

    }

    /**
     * A non-null bitmap is shown directly by setImageParams, while a null one makes it reload from
     * the frame's imagePath.
     */
    public void changeImage(Bitmap bitmap) {
        if (selectedFrame != null) {
            selectedFrame.bitmap = bitmap;
            if (action != null && action.equals("ACTION_EDIT")) {
                selectedFrame.isEdited = true;
                action = null;
            }
            setImageParams(selectedFrame);

        }

    }




    /**
     * Needs setLayoutDef to have run, since it walks oldSelectedLayoutDefinition; blur frames are
     * skipped, and a margin of 3 leaves 3 px on every side, so neighboring frames sit 6 px apart.
     */
    public void setMargin(int margin) {
        this.padding = margin;
        CustomClipView imageViewParent;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            if (!oldSelectedLayoutDefinition.frames.get(i).isBlur) {
                imageViewParent = (CustomClipView) oldSelectedLayoutDefinition.frames.get(i).imageView.getParent();
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) imageViewParent.getLayoutParams();
                p.setMargins(padding, padding, padding, padding);
                imageViewParent.setLayoutParams(p);
            }
        }
    }

    /**
     * Like setMargin, this skips blur frames; invalidate makes each clip view redraw with the new
     * radius.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        CustomClipView imageViewParent;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            Frame frame = oldSelectedLayoutDefinition.frames.get(i);
            if (!frame.isBlur) {
                ImageView imageView = frame.imageView;
                imageViewParent = (CustomClipView) imageView.getParent();
                imageViewParent.setClipChildren(true);
                imageViewParent.RADIUS_IN_PIXELS = radius;
                imageViewParent.invalidate();
            }
        }
    }

     /**
      * Clears the highlight on the selected frame's clip view before dropping the selection; with
      * no selection this only sets the field to null.
      */
     public void deselectFrame() {
        if (selectedFrame != null) {
            CustomClipView customClipView = (CustomClipView) selectedFrame.imageView.getParent();
            customClipView.isSelected(false);
        }


        selectedFrame = null;
    }


}
