/*
 * Exercises ImageUtility's decoding, background loading and saving on photos written by
 * TestPhotos. One test turns a photo by its EXIF tag, one waits for a background decode and then
 * runs the main looper, and one saves into a folder that does not exist.
 */
package com.brivenia.camera.photo.filters.emoji.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Looper;

import com.brivenia.camera.photo.filters.emoji.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shared singleton is reused by every test.
     */
    private final ImageUtility imageUtility = ImageUtility.getInstance();

    @Test
    public void decodeIsDownSampledAndTurnedByExif() throws Exception {
        String path = TestPhotos.write(app, "turned.jpg", 300, 200);
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // The orientation tag is written back into the file, so the decode below reads it from
        // disk.
        exif.saveAttributes();

        Bitmap bitmap = imageUtility.checkExifAndManageRotation(path, 100, 100);
        assertEquals(100, bitmap.getWidth());
        // 300 by 200 halved gives 150 by 100; the 90 degree turn swaps the sides to 100 by 150.
        assertEquals(150, bitmap.getHeight());
        Bitmap exact = imageUtility.getExactSizeBitmap(path, 70, 40);
        // Unlike the decode above, the requested 70 by 40 is met exactly even though it is not the
        // photo's 3 to 2 ratio.
        assertEquals(70, exact.getWidth());
        assertEquals(40, exact.getHeight());
    }

    @Test
    public void backgroundDecodeHandsTheBitmapOnOnTheMainThread() throws Exception {
        String path = TestPhotos.write(app, "a.jpg", 300, 200);
        final Bitmap[] result = new Bitmap[1];
        AsyncTask task = imageUtility.fetchBitmapInBackground(new ICallBack() {
            @Override
            public void onComplete(Object obj) {
                result[0] = (Bitmap) obj;
            }
        }, path, 300, 200);
        task.get();
        // get() only waits for the background work; the callback is delivered once the queued main
        // thread work runs, so without idle() result[0] stays null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, result[0].getWidth());
    }

    @Test
    public void failedSaveGivesNull() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The test creates no missing/dir folders, so the write cannot succeed and null is
        // expected.
        assertNull(imageUtility.saveBitmapToPath(bitmap, new File(app.getFilesDir(), "missing/dir/a.jpg").getPath()));
    }
}
