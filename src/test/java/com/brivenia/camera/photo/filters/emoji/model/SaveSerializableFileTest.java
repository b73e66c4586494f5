/*
 * Checks SaveSerializableFile, the store for the app's layout definitions. The first getFrameList
 * call returns the built-in layouts and also writes them with Java serialization to the private
 * file FramesList. Later calls read that file back, and a corrupt file still yields the built-ins.
 * The overload that takes a photo count keeps only the layouts with that many frames. The ids
 * helper flattens every category into its layout ids in order, so a whole list compares in one
 * assertEquals.
 */
package com.brivenia.camera.photo.filters.emoji.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveSerializableFileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single shared instance, as the app uses it.
     */
    private final SaveSerializableFile store = SaveSerializableFile.getInstance();

    private static List<Integer> ids(LayoutDefMain layoutDefMain) {
        List<Integer> ids = new ArrayList<>();
        for (LayoutDefinitionCategory category : layoutDefMain.categories) {
            for (LayoutDefinition layoutDefinition : category.layoutDefinitions) {
                ids.add(layoutDefinition.layoutID);
            }
        }
        return ids;
    }

    /**
     * Twelve entries in order; id 6 appears twice, and the comparison checks both order and
     * repeats.
     */
    private static final List<Integer> ALL = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 6, 7, 8, 9, 10);

    @Test
    public void layoutsAreKeptInAPrivateFileAndReadBack() throws Exception {
        assertEquals(ALL, ids(store.getFrameList(app)));
        File file = new File(app.getFilesDir(), "FramesList");
        // The file is read with a plain ObjectInputStream, which shows it holds one serialized
        // LayoutDefMain.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            assertEquals(ALL, ids((LayoutDefMain) in.readObject()));
        }
        // read back, the stored list is not added twice
        assertEquals(ALL, ids(store.getFrameList(app)));
    }

    @Test
    public void unreadableFileGivesTheBuiltInLayouts() throws IOException {
        try (FileOutputStream out = app.openFileOutput("FramesList", 0)) {
            // The plain text is not a serialization stream; mode 0 is private mode and replaces
            // any existing file.
            out.write("not a layout list".getBytes());
        }
        assertEquals(ALL, ids(store.getFrameList(app)));
    }

    @Test
    public void photoCountKeepsTheLayoutsWithThatManyFrames() {
        // Four photos keep layouts 3 and 10, and nine keep only layout 6. A count of 0 and a count
        // of 10 both return the full list.
        assertEquals(Arrays.asList(3, 10), ids(store.getFrameList(app, 4)));
        assertEquals(Arrays.asList(6), ids(store.getFrameList(app, 9)));
        assertEquals(ALL, ids(store.getFrameList(app, 0)));
        assertEquals(ALL, ids(store.getFrameList(app, 10)));
    }

    @Test
    public void everyPreviewIsAnImage() {
        for (LayoutDefinition layoutDefinition : store.getFrameList(app).categories.get(0).layoutDefinitions) {
            // previewPath stores a resource id as a decimal string; the pattern only bounds its
            // range. Each one must parse and load as a drawable.
            assertTrue(layoutDefinition.previewPath.matches("21309031(6[2-9]|7[0-3])"));
            assertNotNull(app.getResources().getDrawable(Integer.parseInt(layoutDefinition.previewPath)));
        }
    }
}
