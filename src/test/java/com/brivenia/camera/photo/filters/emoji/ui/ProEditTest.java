/*
 * Checks the ProEdit editor inside SubActivity: a single photo is written, opened the way
 * MainFrag's edit opens it, and the test then reads the fragment's image view, filter list and
 * toolbar menu. Each test builds a fresh activity through edit(), and the helpers proEdit() and
 * shown() pull the fragment and its displayed bitmap out of it.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.TestPhotos;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProEditTest {

    /**
     * Robolectric's application, used as the context both to write test photos and to open the
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * SubActivity as MainFrag's edit opens it.
     */
    private SubActivity edit() throws IOException {
        Bundle bundle = new Bundle();
        // The photo is 2200 by 2000; putStringArrayList takes an ArrayList, so the immutable
        // singleton list is copied into one.
        bundle.putStringArrayList("selected_images", new ArrayList<>(Collections.singletonList(TestPhotos.write(app, "a.jpg", 2200, 2000))));
        return CollageTest.open(app, ProEdit.class.getName(), bundle);
    }

    private static ProEdit proEdit(SubActivity activity) {
        // The fragment is found by a tag equal to its class name, so this returns null if ProEdit
        // was added under another tag.
        return (ProEdit) activity.getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
    }

    private static Bitmap shown(ProEdit proEdit) {
        // The cast assumes the view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) proEdit.magicImageView.getDrawable()).getBitmap();
    }

    @Test
    public void photoShowsDownSampledToTheImageSize() throws IOException {
        Bitmap bitmap = shown(proEdit(edit()));
        // 1100 by 1000 is exactly half of the 2200 by 2000 source on each side.
        assertEquals(1100, bitmap.getWidth());
        assertEquals(1000, bitmap.getHeight());
    }

    @Test
    public void filterListShowsEachFilterAndATapSetsIt() throws IOException {
        ProEdit proEdit = proEdit(edit());
        // 41 is the number of MagicFilterType constants.
        assertEquals(41, proEdit.rvFilters.getAdapter().getItemCount());
        // Without a measure and layout pass no view holders are bound, and
        // findViewHolderForAdapterPosition would return null; the 5000 pixel bounds leave room for
        // position 4.
        proEdit.rvFilters.measure(0, 0);
        proEdit.rvFilters.layout(0, 0, 5000, 300);
        // index 4 of FilterTypeHelper.types
        android.view.View item = proEdit.rvFilters.findViewHolderForAdapterPosition(4).itemView;
        ImageView thumb = item.findViewById(R.id.ivFilterThumb);
        assertEquals(R.mipmap.filter_whitecat, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        TextView name = item.findViewById(R.id.tvFilterName);
        assertEquals("White Cat", name.getText().toString());
        // The name label's background must be a ColorDrawable for this cast.
        assertEquals(ContextCompat.getColor(proEdit.getActivity(), R.color.filter_color_brown_light),
                ((ColorDrawable) name.getBackground()).getColor());

        item.performClick();
        // The stub MagicImageView only stores the type it is set to, so this reads back what the
        // click passed; WHITECAT is also index 4 of the enum.
        assertEquals(MagicFilterType.WHITECAT, proEdit.magicImageView.getFilter());
    }

    @Test
    public void doneSavesThePictureAndOpensTheDoneScreen() throws IOException {
        SubActivity activity = edit();
        Menu menu = activity.toolbar.getMenu();
        assertEquals("Edit", activity.toolbar.getTitle().toString());
        // Only the done item is expected in the menu; reset, home and delete stay hidden.
        assertTrue(menu.findItem(R.id.done).isVisible());
        assertEquals(R.drawable.ic_save, shadowOf(menu.findItem(R.id.done).getIcon()).getCreatedFromResId());
        assertFalse(menu.findItem(R.id.reset).isVisible() || menu.findItem(R.id.home).isVisible() || menu.findItem(R.id.delete).isVisible());

        // Robolectric routes the click through the activity's options item handling, as a real
        // selection would.
        shadowOf(activity).clickMenuItem(R.id.done);
        String path = CollageTest.savedPath();
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        // The next screen is chosen by an action string equal to DoneFragment's class name.
        assertEquals(DoneFragment.class.getName(), intent.getAction());
        // Bundles have no value equality, so their string forms are compared.
        assertEquals(DoneFragment.getBundle(path).toString(), intent.getExtras().toString());
    }

    @Test
    public void changedImageShowsAndBackLeavesTheEditor() throws IOException {
        SubActivity activity = edit();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        proEdit(activity).changeImage(bitmap);
        // Bitmap does not override equals, so this checks that the very instance passed in is
        // shown.
        assertEquals(bitmap, shown(proEdit(activity)));
        activity.onBackPressed();
        // Back is expected to finish SubActivity itself, not return to another screen within it.
        assertTrue(activity.isFinishing());
    }
}
