/*
 * Ties a Camera preview to a collage capture flow. onResume opens the camera and surfaceCreated
 * supplies the surface, and whichever comes second starts the preview; every preview frame then
 * replaces previewFrame. A shutter press, directly or after the countdown, turns that newest frame
 * into a saved bitmap and appends its path to shots, while ivFrameNumber shows the next cell's
 * marker. When shots fills the selected layout, the paths and layout id go to MainFrag in
 * SubActivity and shots restarts, as it also does when a layout is picked in the strip.
 */
package com.brivenia.camera.photo.filters.emoji.magic.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.baseclass.BaseActivity;
import com.brivenia.camera.photo.filters.emoji.component.FocusView;
import com.brivenia.camera.photo.filters.emoji.model.LayoutDefinition;
import com.brivenia.camera.photo.filters.emoji.model.SaveSerializableFile;
import com.brivenia.camera.photo.filters.emoji.ui.MainFrag;
import com.brivenia.camera.photo.filters.emoji.utility.Constants;
import com.brivenia.camera.photo.filters.emoji.utility.ImageUtility;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The launcher: a live camera preview and the grid layouts. Each shutter press shoots the next
 * cell of the chosen layout; when all are shot, the collage opens. Started with "PROVIDE_RESULT",
 * one shot is returned as "RESULT_IMAGE_PATH". CameraActivity_ViewBinding binds the views.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    LinearLayout contSticker;
    RecyclerView rvFrames1;
    ImageView ivFrameNumber;
    ProgressBar progressBarForTimer;
    ImageView ivTimer;
    FocusView focusViewFrame;
    ImageView btn_camera_shutter;
    LinearLayout bottomlayout;
    LinearLayout abc;
    ImageView back;
    ImageView blur;
    ImageView vignette;
    ImageView touchmode;
    ImageView saveauto;
    RecyclerView rvFrames;
    RelativeLayout rvFramesCont;
    RecyclerView rvFramesCategory;
    ImageView btnServerFrames;
    RelativeLayout liststicker;
    RelativeLayout stickertext;

    private static final int CAMERA_ID = 0;
    /**
     * Length of the shutter countdown in seconds; it is also the progress bar maximum, so each
     * second is one step.
     */
    private static final int TIMER_SECONDS = 3;

    /**
     * Open only between onResume and onPause and null otherwise, which both startPreview and
     * onResume rely on.
     */
    private Camera camera;
    /**
     * Sensor mounting angle in degrees, applied to the preview display and again to each saved
     * photo so the two match.
     */
    private int cameraOrientation;
    private Camera.Size previewSize;
    private SurfaceHolder surfaceHolder;
    private byte[] previewFrame;

    private ArrayList<LayoutDefinition> layoutDefinitions;
    private LayoutDefinition selectedLayout;
    /**
     * Paths of the cells shot so far for selectedLayout, in cell order; its size is the index of
     * the next cell.
     */
    private final ArrayList<String> shots = new ArrayList<>();
    private boolean provideResult;
    private boolean timerOn;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        provideResult = getIntent().getBooleanExtra("PROVIDE_RESULT", false);
        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        showSaveAuto();

        // Layouts come from the first stored category only, and the first one is selected before
        // the strip is built, so selectedLayout is set before any shutter press.
        layoutDefinitions = SaveSerializableFile.getInstance().getFrameList(this).categories.get(0).layoutDefinitions;
        selectLayout(layoutDefinitions.get(0));
        rvFrames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setAdapter(new FramesAdapter());

        ((SurfaceView) findViewById(R.id.cameraPreview)).getHolder().addCallback(this);
        btn_camera_shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShutter();
            }
        });
        saveauto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pref.edit().putBoolean("saveauto", !pref.getBoolean("saveauto", false)).apply();
                showSaveAuto();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without camera permission onResume opens nothing; the request is made here, and the
        // camera opens on a later onResume once permission is granted.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    /**
     * The timer: turns the countdown before each shot on or off.
     */
    public void onClick(View view) {
        timerOn = !timerOn;
        ivTimer.setImageResource(timerOn ? R.drawable.ic_timer_on : R.drawable.ic_timer_off);
    }

    private void showSaveAuto() {
        saveauto.setImageResource(pref.getBoolean("saveauto", false) ? R.drawable.ic_saveauto_on : R.drawable.ic_saveauto_off);
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null && hasCameraPermission()) {
            camera = Camera.open(CAMERA_ID);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(CAMERA_ID, info);
            cameraOrientation = info.orientation;
            // Rotates only the on-screen preview; the preview frame bytes are not rotated, so
            // takePhoto rotates the bitmap by the same angle.
            camera.setDisplayOrientation(cameraOrientation);
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is removed before release so no frame arrives for a released camera,
            // and nulling camera lets onResume open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        // Needs both the camera and the surface; called from onResume and surfaceCreated because
        // either may come first.
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the latest frame is kept; a shot is built from this preview frame rather than from
        // a separate still capture.
        previewFrame = data;
    }

    private void selectLayout(LayoutDefinition layoutDefinition) {
        // Resets the shot sequence and shows the first cell's marker; the layout must have at
        // least one frame.
        selectedLayout = layoutDefinition;
        shots.clear();
        ivFrameNumber.setImageResource(layoutDefinition.frames.get(0).res);
    }

    /**
     * With the timer on, the shot waits for a countdown shown in progressBarForTimer; a press
     * during the countdown is ignored.
     */
    private void onShutter() {
        if (!timerOn) {
            takePhoto();
            return;
        }
        // A visible progress bar means a countdown is running, so it serves as the guard against
        // starting a second timer.
        if (progressBarForTimer.getVisibility() == View.VISIBLE) {
            return;
        }
        progressBarForTimer.setMax(TIMER_SECONDS);
        progressBarForTimer.setVisibility(View.VISIBLE);
        new CountDownTimer(TIMER_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded up: 2400 ms left shows 3 and 400 ms shows 1.
                progressBarForTimer.setProgress((int) Math.ceil(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                progressBarForTimer.setVisibility(View.GONE);
                takePhoto();
            }
        }.start();
    }

    /**
     * Saves the newest preview frame, upright and within CAPTURED_IMAGE_SIZE, as the next cell's
     * photo, or as the result when one was asked for.
     */
    private void takePhoto() {
        if (previewFrame == null) {
            return;
        }
        Bitmap frame = nv21ToBitmap(previewFrame, previewSize.width, previewSize.height);
        // Shrinks so the longer side is at most CAPTURED_IMAGE_SIZE and never enlarges: a frame
        // whose longer side is twice that limit gets scale 0.5, a smaller one keeps 1.
        float scale = Math.min(1f, (float) Constants.CAPTURED_IMAGE_SIZE / Math.max(frame.getWidth(), frame.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(cameraOrientation);
        // createBitmap sizes the output to the transformed bounds, so a 90 degree rotation swaps
        // width and height.
        Bitmap photo = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);

        ImageUtility imageUtility = ImageUtility.getInstance();
        String path = imageUtility.saveBitmapToPath(photo, imageUtility.getOutputMediaFile(this).getPath());
        // If saving fails the shot is dropped and the cell index does not advance.
        if (path == null) {
            return;
        }
        if (provideResult) {
            setResult(RESULT_OK, new Intent().putExtra("RESULT_IMAGE_PATH", path));
            finish();
            return;
        }
        shots.add(path);
        // Example with a four-cell layout: after the first shot the size is 1, so cell 1's marker
        // is shown; the fourth shot skips this and launches the collage.
        if (shots.size() < selectedLayout.frames.size()) {
            ivFrameNumber.setImageResource(selectedLayout.frames.get(shots.size()).res);
            return;
        }
        Bundle bundle = new Bundle();
        // A copy is needed because selectLayout below clears shots before the activity is
        // launched, which would otherwise empty the list in the bundle.
        bundle.putStringArrayList("selected_images", new ArrayList<>(shots));
        bundle.putInt("id", selectedLayout.layoutID);
        selectLayout(selectedLayout);
        launchSubActivity(MainFrag.class.getName(), bundle);
    }

    /**
     * Converts an NV21 frame (a Y plane, then interleaved V and U at half resolution) to ARGB with
     * the BT.601 video-range coefficients.
     */
    static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            // Chroma rows start after the width*height Y bytes; each chroma row is width bytes and
            // serves two image rows, hence j >> 1.
            int uv = width * height + (j >> 1) * width;
            int u = 0, v = 0;
            for (int i = 0; i < width; i++) {
                // Each V,U pair covers two horizontal pixels, so it is read on even columns and
                // reused on the odd one.
                if ((i & 1) == 0) {
                    v = (nv21[uv++] & 0xff) - 128;
                    u = (nv21[uv++] & 0xff) - 128;
                }
                // Y is offset by 16 and scaled in fixed point with 10 fractional bits. Example: Y
                // 235 with V and U at 128 gives 1192*219 = 261048, which clamp turns into 254 on
                // every channel.
                int y = 1192 * Math.max(0, (nv21[j * width + i] & 0xff) - 16);
                int r = clamp(y + 1634 * v);
                int g = clamp(y - 833 * v - 400 * u);
                int b = clamp(y + 2066 * u);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * From the 10-bit fixed point of nv21ToBitmap to one 0..255 channel.
     */
    private static int clamp(int value) {
        // Arithmetic shift keeps negatives negative, so they clamp to 0; values above 255 clamp to
        // 255.
        return Math.min(255, Math.max(0, value >> 10));
    }

    private class FramesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // Cells are 64 dp square with 1/16 padding: at density 2 that is 128 px with 8 px on
            // each side.
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setPadding(size / 16, size / 16, size / 16, size / 16);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * previewPath holds the preview's resource id when it is all digits.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LayoutDefinition layoutDefinition = layoutDefinitions.get(position);
            ImageView view = (ImageView) holder.itemView;
            if (TextUtils.isDigitsOnly(layoutDefinition.previewPath)) {
                view.setImageResource(Integer.parseInt(layoutDefinition.previewPath));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectLayout(layoutDefinition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return layoutDefinitions.size();
        }
    }
}
