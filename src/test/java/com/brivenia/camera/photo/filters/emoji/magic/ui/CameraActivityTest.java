/*
 * Drives CameraActivity under Robolectric. Each test starts with the camera permission granted and
 * camera 0 registered, because the activity opens the camera while it is being set up. start()
 * then fires the preview surface's callbacks by hand and feeds one grey preview frame; the shutter
 * tests rely on both. The helpers read the activity's private camera field, click and then drain
 * the main looper, lay out the layout list so its view holders exist, and report which resource an
 * ImageView shows.
 */
package com.brivenia.camera.photo.filters.emoji.magic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.ui.MainFrag;
import com.brivenia.camera.photo.filters.emoji.ui.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this grant the activity asks for the permission and leaves its camera null,
        // which is the case the permission test checks after denying it again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    private CameraActivity start(Intent intent) {
        // Order matters: setup opens the camera first, then the surface callbacks run, then the
        // frame is delivered.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        SurfaceView surfaceView = activity.findViewById(R.id.cameraPreview);
        // The fake holder never calls its callbacks itself, so surfaceCreated is invoked here for
        // each callback the activity registered.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        // a grey 640x480 NV21 preview frame, as the device hands it on
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 640*480 luma bytes plus half as many interleaved chroma bytes gives 460800 bytes. A
        // value of 128 in both planes gives mid grey with no colour.
        Arrays.fill(frame, (byte) 128);
        // Hands the frame to the preview callback the activity registered on the camera.
        shadowOf(camera(activity)).invokePreviewCallback(frame);
        return activity;
    }

    private static Camera camera(CameraActivity activity) {
        // Reflection ties these tests to a private field named exactly camera; renaming that field
        // breaks every test that uses this helper.
        return ReflectionHelpers.getField(activity, "camera");
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted to the main looper before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseLayout(CameraActivity activity, int position) {
        // RecyclerView creates no view holders until it is measured and laid out.
        // findViewHolderForAdapterPosition returns null for positions off screen, so the
        // 2000-pixel width must fit every position the tests click.
        activity.rvFrames.measure(0, 0);
        activity.rvFrames.layout(0, 0, 2000, 200);
        click(activity.rvFrames.findViewHolderForAdapterPosition(position).itemView);
    }

    private static int shownRes(ImageView view) {
        // getCreatedFromResId identifies the drawable only when it was loaded from a resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsLivePreviewAndGridLayouts() {
        CameraActivity activity = start(new Intent(app, CameraActivity.class));
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        RecyclerView.Adapter adapter = activity.rvFrames.getAdapter();
        // Twelve items, the same count as the layout list that SaveSerializableFileTest reads.
        assertEquals(12, adapter.getItemCount());
        activity.rvFrames.measure(0, 0);
        activity.rvFrames.layout(0, 0, 2000, 200);
        // layout 0's preview is resource 2130903167
        assertEquals(2130903167, shownRes((ImageView) activity.rvFrames.findViewHolderForAdapterPosition(0).itemView));
    }

    @Test
    public void startAsksForTheCameraWhenNotAllowed() {
        // Denial must follow the grant made in setUp. The activity is built without start()
        // because there is no camera to feed.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertNull(camera(activity));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void chosenLayoutShowsItsFirstCell() {
        CameraActivity activity = start(new Intent(app, CameraActivity.class));
        // The item at adapter position 3 is chosen, and the indicator shows that layout's first
        // cell.
        chooseLayout(activity, 3);
        assertEquals(R.mipmap.pre_layout4_1, shownRes(activity.ivFrameNumber));
    }

    @Test
    public void shutterShootsEachCellThenOpensTheCollage() {
        CameraActivity activity = start(new Intent(app, CameraActivity.class));
        // Position 4 is a two-cell layout. The first shot only moves the indicator to cell 2; the
        // second opens the collage with two paths and id 4.
        chooseLayout(activity, 4);
        click(activity.btn_camera_shutter);
        assertEquals(R.mipmap.pre_layout5_2, shownRes(activity.ivFrameNumber));
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity.btn_camera_shutter);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MainFrag.class.getName(), started.getAction());
        assertEquals(4, started.getIntExtra("id", -1));
        ArrayList<String> paths = started.getStringArrayListExtra("selected_images");
        assertEquals(2, paths.size());
        assertTrue(new File(paths.get(1)).isFile());
        // the next round starts again at the first cell
        assertEquals(R.mipmap.pre_layout5_1, shownRes(activity.ivFrameNumber));
    }

    @Test
    public void timerCountsDownBeforeTheShot() {
        CameraActivity activity = start(new Intent(app, CameraActivity.class));
        click(activity.ivTimer);
        // The timer toggle swaps its icon on and off, which the last assertion checks.
        assertEquals(R.drawable.ic_timer_on, shownRes(activity.ivTimer));
        click(activity.btn_camera_shutter);
        assertEquals(View.VISIBLE, activity.progressBarForTimer.getVisibility());
        // With the timer on, the shutter only starts a countdown that begins at 3 and opens
        // nothing yet.
        assertEquals(3, activity.progressBarForTimer.getProgress());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Letting three seconds pass on the looper ends the countdown; the shot is taken and the
        // collage opened without another click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.progressBarForTimer.getVisibility());
        assertEquals(MainFrag.class.getName(), shadowOf(activity).getNextStartedActivity().getAction());

        click(activity.ivTimer);
        assertEquals(R.drawable.ic_timer_off, shownRes(activity.ivTimer));
    }

    @Test
    public void saveautoTogglesThePreferenceTheCollageReads() {
        CameraActivity activity = start(new Intent(app, CameraActivity.class));
        click(activity.saveauto);
        // The preference file is named after the package, read in private mode (0), key saveauto.
        // Each read's default is the opposite of the expected value, so neither check can pass by
        // default.
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("saveauto", false));
        assertEquals(R.drawable.ic_saveauto_on, shownRes(activity.saveauto));
        click(activity.saveauto);
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("saveauto", true));
    }

    @Test
    public void retakeReturnsOneShot() {
        // With PROVIDE_RESULT one shot ends the activity with a result, even on a multi-cell
        // layout; this is how a collage cell gets its retaken photo.
        CameraActivity activity = start(new Intent(app, CameraActivity.class).putExtra("PROVIDE_RESULT", true));
        chooseLayout(activity, 3);
        click(activity.btn_camera_shutter);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("RESULT_IMAGE_PATH")).isFile());
    }

    @Test
    public void backClosesTheCamera() {
        CameraActivity activity = start(new Intent(app, CameraActivity.class));
        click(activity.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nv21FramesBecomeColours() {
        // 2x2 frames: four Y bytes, then one V,U pair for all four pixels
        Bitmap black = CameraActivity.nv21ToBitmap(new byte[]{16, 16, 16, 16, (byte) 128, (byte) 128}, 2, 2);
        // Y 16 with neutral chroma of 128 is black in BT.601 video range.
        assertEquals(Color.BLACK, black.getPixel(1, 1));
        // Y 81, V 240, U 90 is red in BT.601 video range; NV21 stores V before U. The loose bounds
        // allow for rounding in the conversion.
        Bitmap red = CameraActivity.nv21ToBitmap(new byte[]{81, 81, 81, 81, (byte) 240, 90}, 2, 2);
        int pixel = red.getPixel(1, 1);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 15 && Color.blue(pixel) < 15);
    }
}
