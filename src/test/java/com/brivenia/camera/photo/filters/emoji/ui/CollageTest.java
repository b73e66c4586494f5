/*
 * Drives SubActivity, which shows the fragment named by its intent action: the MainFrag collage
 * screen or the DoneFragment result screen. setUp moves external storage so that saved images land
 * under the roots FileProvider serves. The helpers build a collage from photo paths and a layout
 * id, drain the main looper, and click then wait half a second. savedPath checks that exactly one
 * image was scanned into the gallery under Pictures/Snappy. assertBackToCamera checks that
 * CameraActivity is relaunched with only the clear-top flag and that this activity finishes.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.TestPhotos;
import com.brivenia.camera.photo.filters.emoji.component.CustomClipView;
import com.brivenia.camera.photo.filters.emoji.magic.ui.CameraActivity;
import com.brivenia.camera.photo.filters.emoji.model.Frame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // as on a device, the pictures folder lies in the external storage that FileProvider serves
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    /**
     * SubActivity as BaseActivity.launchSubActivity starts it.
     */
    static SubActivity open(Application app, String fragment, Bundle bundle) {
        // The action carries the fragment's class name, and MainFrag is later found by that same
        // name used as its tag.
        Intent intent = new Intent(app, SubActivity.class).setAction(fragment).putExtras(bundle);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Draining the main looper lets work posted during setup finish, so the layout and images
        // are in place before any assertion.
        idle();
        return activity;
    }

    private SubActivity collage(int id, String... paths) {
        Bundle bundle = new Bundle();
        // The same selected_images and id keys that CameraActivity sends when it opens the
        // collage.
        bundle.putStringArrayList("selected_images", new ArrayList<>(Arrays.asList(paths)));
        bundle.putInt("id", id);
        return open(app, MainFrag.class.getName(), bundle);
    }

    private SubActivity fourPhotoCollage() throws IOException {
        String photo = TestPhotos.write(app, "a.jpg", 400, 300);
        // One 400x300 JPEG used four times with layout 3, a four-cell square grid.
        return collage(3, photo, photo, photo, photo);
    }

    private static MainFrag main(SubActivity activity) {
        return (MainFrag) activity.getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(SubActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Half a second is long enough for work that the click posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String savedPath() {
        ArrayList<String> saved = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0)).isFile());
        // The prefix follows getOutputMediaFile, which writes under Pictures/ plus the app-name
        // constant.
        assertTrue(saved.get(0).startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Snappy/"));
        return saved.get(0);
    }

    static void assertBackToCamera(SubActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // assertEquals on the whole flag value means clear-top is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subActivityShowsTheNamedFragmentToolbarAndAdByConnectivity() throws IOException {
        SubActivity activity = fourPhotoCollage();
        assertTrue(main(activity).isVisible());
        assertEquals(activity.toolbar, activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.showAdView();
        // Once there is no active network, a new showAdView call hides the ad view.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // the Up arrow does what back does
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertBackToCamera(activity);
    }

    @Test
    public void gridPutsEachPhotoInAClippedCellOfTheChosenLayout() throws IOException {
        MainFrag main = main(fourPhotoCollage());
        assertEquals(3, main.oldSelectedLayoutDefinition.layoutID);
        ViewGroup.LayoutParams params = main.frameLayout.getLayoutParams();
        // the square layout fitted into the free space
        assertEquals(Math.min(main.pointView.x, main.pointView.y), params.width);
        assertEquals(params.width, params.height);
        assertEquals(4, main.frameLayoutChild.getChildCount());
        ViewGroup cell = (ViewGroup) main.frameLayoutChild.getChildAt(3);
        // The fourth cell of the 2x2 grid starts halfway across; for a 720-pixel side that is 360,
        // within 1 pixel of rounding.
        assertEquals(params.width / 2f, cell.getX(), 1);
        // Each cell nests a CustomClipView that holds the photo's ImageView.
        assertTrue(((ViewGroup) cell.getChildAt(0)).getChildAt(0) instanceof ImageView);
        assertTrue(cell.getChildAt(0) instanceof CustomClipView);
    }

    @Test
    public void layoutIsChosenByIdAmongThoseWithThatManyFrames() throws IOException {
        String photo = TestPhotos.write(app, "a.jpg", 400, 300);
        // Four photos filter the layouts down to 3 and 10, so id 10 is kept and id 7 falls back to
        // 3.
        assertEquals(10, main(collage(10, photo, photo, photo, photo)).oldSelectedLayoutDefinition.layoutID);
        // an id without a layout of that many frames falls back to the first
        assertEquals(3, main(collage(7, photo, photo, photo, photo)).oldSelectedLayoutDefinition.layoutID);
        // one square photo without an id gets layout 2
        String square = TestPhotos.write(app, "square.jpg", 300, 300);
        assertEquals(2, main(collage(0, square)).oldSelectedLayoutDefinition.layoutID);
        // layout 0 takes the photo's proportions
        MainFrag original = main(collage(0, photo));
        assertEquals(0, original.oldSelectedLayoutDefinition.layoutID);
        ViewGroup.LayoutParams params = original.frameLayout.getLayoutParams();
        // A 400x300 photo gives a 4:3 ratio of 1.333, with 0.02 of slack for whole-pixel sizes.
        assertEquals(4 / 3f, params.width / (float) params.height, 0.02);
    }

    @Test
    public void saveWritesTheCollageToPicturesAndGallery() throws IOException {
        SubActivity activity = fourPhotoCollage();
        click(activity, R.id.save);
        savedPath();
        // The toast text comes from the app's string resources.
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveautoSavesByItselfAndNothingWaitingRunsOnceTheScreenIsLeft() throws IOException {
        // a share that waits for its save, then a collage that would save by itself
        SubActivity sharing = fourPhotoCollage();
        // Share waits on a save, and the fragment is removed before that save can finish.
        sharing.findViewById(R.id.share).performClick();
        sharing.getSupportFragmentManager().beginTransaction().remove(main(sharing)).commitNow();
        // The preference stays set for the rest of the test, so every collage built after this
        // line saves without a click.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("saveauto", true).commit();
        SubActivity left = fourPhotoCollage();
        left.getSupportFragmentManager().beginTransaction().remove(main(left)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Once both screens are left and the looper runs, the pending share starts nothing and
        // only one image has been written.
        assertNull(shadowOf(sharing).getNextStartedActivity());
        savedPath();

        fourPhotoCollage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A third collage with saveauto still on saves by itself, which brings the scanned total
        // to two.
        assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
    }

    /**
     * One test: FileProvider keeps its roots from the first call for the whole run.
     */
    @Test
    public void shareSendsTheSavedImageToAnyAppOrToOneOrSaysItIsMissing() throws IOException {
        SubActivity activity = fourPhotoCollage();
        click(activity, R.id.share);
        // A share with no package yields a chooser around an ACTION_SEND that carries a content
        // Uri for the saved file and a read grant.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(new File(savedPath()).getName()));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        click(activity, R.id.shareFacebook);
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        // The same Uri as the first share, so the image saved earlier is sent again.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here on, startActivity throws ActivityNotFoundException for intents that no
        // installed activity resolves, so the pinned share reaches the toast branch.
        shadowOf(app).checkActivities(true);
        click(activity, R.id.sharewhatsapp);
        assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOpensTheSavedImageInProEdit() throws IOException {
        SubActivity activity = fourPhotoCollage();
        click(activity, R.id.editpage);
        // Edit saves first, then opens ProEdit with the saved path and finishes this activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProEdit.class.getName(), intent.getAction());
        assertEquals(Arrays.asList(savedPath()), intent.getStringArrayListExtra("selected_images"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyOpensThePolicyInABrowser() throws IOException {
        SubActivity activity = fourPhotoCollage();
        click(activity, R.id.privacy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // openPrivacyPolicy receives the policy address from resources and parses it unchanged
        // into the view intent's data.
        assertEquals("https://policy.example/privacy-policy/", intent.getDataString());
    }

    @Test
    public void backReturnsToTheCamera() throws IOException {
        SubActivity activity = fourPhotoCollage();
        click(activity, R.id.back);
        assertBackToCamera(activity);
    }

    @Test
    public void retakeReplacesTheTappedCellsPhoto() throws IOException {
        SubActivity activity = fourPhotoCollage();
        Frame frame = main(activity).oldSelectedLayoutDefinition.frames.get(1);
        frame.imageView.performClick();
        // Tapping a cell's photo asks for confirmation; the positive button starts CameraActivity
        // for a result with request code 103 and PROVIDE_RESULT set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ShadowActivity.IntentForResult retake = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, retake.requestCode);
        assertEquals(new ComponentName(app, CameraActivity.class), retake.intent.getComponent());
        assertTrue(retake.intent.getBooleanExtra("PROVIDE_RESULT", false));

        String newPhoto = TestPhotos.write(app, "new.jpg", 200, 200);
        // Delivering the result puts the new path on that frame and shows the new photo, decoded
        // at the cell's requested width, in the same ImageView.
        shadowOf(activity).receiveResult(retake.intent, SubActivity.RESULT_OK, new Intent().putExtra("RESULT_IMAGE_PATH", newPhoto));
        assertEquals(newPhoto, frame.imagePath);
        assertEquals(frame.reqWidth, frame.bitmap.getWidth());
        assertEquals(frame.bitmap, ((android.graphics.drawable.BitmapDrawable) frame.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void doneSavesThenShowsTheResultAndBackReturnsToTheCamera() throws IOException {
        SubActivity activity = fourPhotoCollage();
        // Done saves the collage and then starts a SubActivity that shows DoneFragment.
        main(activity).onDoneClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), intent.getAction());

        // The done screen is rebuilt from the started intent's extras, as the app would open it.
        SubActivity done = open(app, intent.getAction(), intent.getExtras());
        assertNotNull(((ImageView) done.findViewById(R.id.ivResult)).getDrawable());
        done.onBackPressed();
        assertBackToCamera(done);
        savedPath();
    }
}
