/*
 * Builds, stores and reloads one LayoutDefMain catalogue of collage grid layouts and sticker
 * categories, kept as a Java-serialized object in an app-private file, and also hands out a fixed
 * list of font asset paths. Callers reach it through a lazily created shared instance.
 * getFrameList reads the stored object, builds a fresh default catalogue when reading fails,
 * passes a stored one through updateFrame, and writes the result back before returning it. The
 * two-argument getFrameList can then narrow that result to layouts holding a given number of
 * photos. Reading and saving are both synchronized on the shared instance.
 */
package com.brivenia.camera.photo.filters.emoji.model;

import android.content.Context;

import com.brivenia.camera.photo.filters.emoji.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SaveSerializableFile {
    /**
     * Upper bound on photos per layout: the largest grid built below has 9 cells, and the filtered
     * getFrameList filters only for counts 1 to 9.
     */
    public static final int maxSelectionPhotos=9;
    /**
     * Name of the file in app-private storage that holds the serialized catalogue.
     */
    private final String FILE_NAME="FramesList";
    private static SaveSerializableFile saveSerializableFile=null;

    private SaveSerializableFile(){}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SaveSerializableFile getInstance(){
         if(saveSerializableFile==null){
            saveSerializableFile =new SaveSerializableFile();
        }
        return saveSerializableFile;
    }

    /**
     * Builds the default catalogue from scratch: one "Grid" category filled by
     * gridAndFreeCollageSimpleFrame, plus one sticker category with id 1 whose sticker list starts
     * empty.
     */
    private LayoutDefMain setupFramList(Context context) {

        ArrayList<LayoutDefinitionCategory> categories = new ArrayList<>();
        ArrayList<LayoutDefinition> grid_frames = new ArrayList<>();
        gridAndFreeCollageSimpleFrame(grid_frames, categories);

       //----Stickers
        ArrayList<StickerCategory> stickersCatArray = new ArrayList<>();

        ArrayList<Sticker> stickers = new ArrayList<>();

       stickersCatArray.add(new StickerCategory(1, "smiley sticker", stickers));

        return new LayoutDefMain(categories,stickersCatArray);
    }

    /**
     * Appends every built-in layout to grid_frames, then wraps them all in a single "Grid"
     * category added to categories. Each Frame takes a left, top, width, height and a mipmap
     * preview image. Each LayoutDefinition takes an id, its frames, a preview string, the canvas
     * width and height, and last the number of frames that filterWithImageCount compares against.
     */
    private void gridAndFreeCollageSimpleFrame(ArrayList<LayoutDefinition> grid_frames, ArrayList<LayoutDefinitionCategory> categories) {

            ArrayList<Frame> frames = new ArrayList<>();
            // The first layout is one frame of zero size with no preview resource, yet it still
            // counts as one photo.
            frames.add(new Frame(0f, 0f, 0f, 0f,0));
            grid_frames.add(new LayoutDefinition(0, frames, null, "2130903167",0f,0f,1));

            float frameWidth=450;
            // 450 / 3 * 4 = 600, so this single frame is a 450 x 600 portrait in a 3:4 ratio.
            float frameHeight=(frameWidth/3f)*4f;
            frames = new ArrayList<>();
            frames.add(new Frame(0f, 0f, frameWidth, frameHeight,0));
            grid_frames.add(new LayoutDefinition(1, frames, null, "2130903166",frameWidth,frameHeight,1));

            frameWidth=450;
            // A single square frame of 450 x 450.
            frameHeight=frameWidth;
            frames = new ArrayList<>();
            frames.add(new Frame(0f, 0f, frameWidth, frameHeight,0));
            grid_frames.add(new LayoutDefinition(2, frames, null, "2130903162",frameWidth,frameHeight,1));

            frameWidth=225;
            frameHeight=225;
            frames = new ArrayList<>();
            // A 2 x 2 grid of 225-unit squares that fills a 450 x 450 canvas.
            frames.add(new Frame(0f, 0f, frameWidth, frameHeight,R.mipmap.pre_layout4_1));
            frames.add(new Frame(225f, 0f, frameWidth, frameHeight,R.mipmap.pre_layout4_2));
            frames.add(new Frame(0f, 225f, frameWidth, frameHeight,R.mipmap.pre_layout4_3));
            frames.add(new Frame(225f, 225f, frameWidth, frameHeight,R.mipmap.pre_layout4_4));
            grid_frames.add(new LayoutDefinition(3, frames, null, "2130903168",450,450,4));

            frames = new ArrayList<>();
            // Two 450 x 300 rows stacked on a 450 x 600 canvas.
            frames.add(new Frame(0f, 0f, 450f, 300f,R.mipmap.pre_layout5_1));
            frames.add(new Frame(0f, 300f, 450f, 300f,R.mipmap.pre_layout5_2));
            grid_frames.add(new LayoutDefinition(4, frames, null, "2130903169",450,600,2));

            frames = new ArrayList<>();
            // Two 300 x 450 columns side by side on a 600 x 450 canvas.
            frames.add(new Frame(0f, 0f, 300f, 450f,R.mipmap.pre_layout6_1));
            frames.add(new Frame(300f, 0f, 300f, 450f,R.mipmap.pre_layout6_2));
            grid_frames.add(new LayoutDefinition(5, frames, null, "2130903170",600f,450f,2));

            frameWidth=150;
            frameHeight=150;
            frames = new ArrayList<>();
            // A 3 x 3 grid of 150-unit squares, giving nine photos, the most of any layout here.
            frames.add(new Frame(0f, 0f, frameWidth, frameHeight,R.mipmap.pre_layout7_1));
            frames.add(new Frame(150f, 0f, frameWidth, frameHeight,R.mipmap.pre_layout7_2));
            frames.add(new Frame(300f, 0f, frameWidth, frameHeight,R.mipmap.pre_layout7_3));
            //2nd line
            frames.add(new Frame(0f, 150f, frameWidth, frameHeight,R.mipmap.pre_layout7_4));
            frames.add(new Frame(150f, 150f, frameWidth, frameHeight,R.mipmap.pre_layout7_5));
            frames.add(new Frame(300f, 150f, frameWidth, frameHeight,R.mipmap.pre_layout7_6));
            //third line
            frames.add(new Frame(0f, 300f, frameWidth, frameHeight,R.mipmap.pre_layout7_7));
            frames.add(new Frame(150f, 300f, frameWidth, frameHeight,R.mipmap.pre_layout7_8));
            frames.add(new Frame(300f, 300f, frameWidth, frameHeight,R.mipmap.pre_layout7_9));
            grid_frames.add(new LayoutDefinition(6, frames, null, "2130903171",450,450,9));

            frames = new ArrayList<>();
            // Three 150 x 450 columns across a 450 x 450 canvas.
            frames.add(new Frame(0f, 0f, 150f, 450f,R.mipmap.pre_layout8_1));
            frames.add(new Frame(150f, 0f, 150f, 450f,R.mipmap.pre_layout8_2));
            frames.add(new Frame(300f, 0f, 150f, 450f,R.mipmap.pre_layout8_3));
            grid_frames.add(new LayoutDefinition(6, frames, null, "2130903172",450,450,3));

            frames = new ArrayList<>();
            // One 300 x 300 cell at the top left, with five 150 squares wrapping round its right
            // side and bottom: three down x = 300 and two more along y = 300.
            frames.add(new Frame(0f, 0f, 300f, 300f,R.mipmap.pre_layout9_1));
            frames.add(new Frame(300f, 0f, 150f, 150f,R.mipmap.pre_layout9_2));
            frames.add(new Frame(300f, 150f, 150f, 150f,R.mipmap.pre_layout9_3));
            frames.add(new Frame(300f, 300f, 150f, 150f,R.mipmap.pre_layout9_4));
            frames.add(new Frame(150f, 300f, 150f, 150f,R.mipmap.pre_layout9_5));
            frames.add(new Frame(0f, 300f, 150f, 150f,R.mipmap.pre_layout9_6));
            grid_frames.add(new LayoutDefinition(7, frames, null, "2130903173",450,450,6));

            frameWidth=450;
            frameHeight=600;
            frames = new ArrayList<>();
            // The left half holds four 225 x 150 cells at y = 0, 150, 300 and 450 (600 - 600/4),
            // and the right half holds two 225 x 300 cells.
            frames.add(new Frame(0f, 0f, frameWidth/2f, frameHeight/4f,R.mipmap.pre_layout10_1));
            frames.add(new Frame(0f, frameHeight/4f, frameWidth/2f, frameHeight/4f,R.mipmap.pre_layout10_2));
            frames.add(new Frame(0f, frameHeight/2f, frameWidth/2f, frameHeight/4f,R.mipmap.pre_layout10_3));
            frames.add(new Frame(0f, frameHeight-frameHeight/4f, frameWidth/2f, frameHeight/4f,R.mipmap.pre_layout10_4));
            frames.add(new Frame(frameWidth/2f, 0, frameWidth/2f, frameHeight/2f,R.mipmap.pre_layout10_5));
            frames.add(new Frame(frameWidth/2f, frameHeight/2f, frameWidth/2f, frameHeight/2f,R.mipmap.pre_layout10_6));
            grid_frames.add(new LayoutDefinition(8, frames, null, "2130903163",frameWidth,frameHeight,6));

            frames = new ArrayList<>();
            // A pinwheel: four 300 x 150 or 150 x 300 bars turn round a central 150 square at
            // (150, 150), and together they tile 450 x 450.
            frames.add(new Frame(0f, 0f, 300f, 150f,R.mipmap.pre_layout11_1));
            frames.add(new Frame(300f, 0f, 150f, 300f,R.mipmap.pre_layout11_2));
            frames.add(new Frame(150f, 300f, 300f, 150f,R.mipmap.pre_layout11_3));
            frames.add(new Frame(0f, 150f, 150f, 300f,R.mipmap.pre_layout11_4));
            frames.add(new Frame(150f, 150f, 150f, 150f,R.mipmap.pre_layout11_5));
            grid_frames.add(new LayoutDefinition(9, frames, null, "2130903164",450,450,5));

            frames = new ArrayList<>();
            // Two small squares at the top left, a 150 x 450 column on the right, and a 300 x 300
            // block below the squares.
            frames.add(new Frame(0f, 0f, 150f, 150f,R.mipmap.pre_layout12_1));
            frames.add(new Frame(150f, 0f, 150f, 150f,R.mipmap.pre_layout12_2));
            frames.add(new Frame(300f, 0f, 150f, 450f,R.mipmap.pre_layout12_3));
            frames.add(new Frame(0f, 150f, 300f, 300f,R.mipmap.pre_layout12_4));
            grid_frames.add(new LayoutDefinition(10, frames, null, "2130903165",450,450,4));


            categories.add(new LayoutDefinitionCategory("Grid",grid_frames));
    }

    /**
     * Replaces the whole file content with the serialized catalogue, since MODE_PRIVATE overwrites
     * and does not append. An IOException is printed and not rethrown.
     */
    public synchronized void saveFrameList(Context context,LayoutDefMain layoutDefMain) {

        try {
            FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);

            os.writeObject(layoutDefMain);
            os.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Always returns a non-null catalogue and always rewrites the file. This includes the first
     * run, when openFileInput throws because no file exists yet and the default catalogue is built
     * instead.
     */
    public synchronized LayoutDefMain getFrameList(Context context) {

        LayoutDefMain list=null;

        try (FileInputStream fis = context.openFileInput(FILE_NAME);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            // A stored object that no longer matches the model classes makes this read throw,
            // which lands in the catch and falls back to the default catalogue.
            list = (LayoutDefMain) is.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (list==null){
            list= setupFramList(context);
        }else {
            list=updateFrame(context,list);
        }
        // Calling this synchronized save from inside the synchronized read re-enters the same
        // lock, so the save cannot block here.
        saveFrameList(context,list);

        return list;
    }

    /**
     * Starts from a freshly built default catalogue. For each stored category, the stored
     * definitions still in frameList are inserted at the front of the fresh category with the same
     * catName. Stored categories with no matching name are dropped.
     */
    private LayoutDefMain updateFrame(Context context,LayoutDefMain layoutDefMaincurrent) {
        LayoutDefMain l= setupFramList(context);

        ArrayList<LayoutDefinition> frameList=new ArrayList<>();
        ArrayList<LayoutDefinitionCategory> categries1=layoutDefMaincurrent.categories;

        for (int i = 0; i < categries1.size(); i++) {
            ArrayList<LayoutDefinition> layoutDefinitions1=categries1.get(i).layoutDefinitions;
            frameList.addAll(layoutDefinitions1);

            LayoutDefinition layoutDefinition1;
            for (int j = 0; j < layoutDefinitions1.size(); j++) {
                layoutDefinition1=layoutDefinitions1.get(j);
                if (layoutDefinition1.previewPath.startsWith("")){
                    frameList.remove(layoutDefinition1);
                }
            }

            // prepend the remaining stored definitions to the matching fresh category
            for (int k = 0; k < l.categories.size(); k++) {
                if (l.categories.get(k).catName.equals(categries1.get(i).catName)){
                    l.categories.get(k).layoutDefinitions.addAll(0,frameList);
                    break;
                }
            }
        }
        return l;
    }

    /**
     * Returns the full catalogue unless the index is 1 to 9. In that case the catalogue is cut
     * down in place to layouts with exactly that many frames, while 0, negatives and 10 or more
     * apply no filter. For example, 4 keeps the 2 x 2 grid and the layout with the tall right
     * column.
     */
    public LayoutDefMain getFrameList(Context context, int selectedtemplateIndex) {
        LayoutDefMain layoutDefMain=getFrameList(context);
        if (selectedtemplateIndex >0 && selectedtemplateIndex <10){
            filterWithImageCount(layoutDefMain, selectedtemplateIndex);
        }
        return layoutDefMain;
    }

    /**
     * Font asset paths, filled on the first getFonts call and reused on later calls.
     */
    private ArrayList<String> fonts;
    public ArrayList<String> getFonts() {
        if (fonts==null){
            fonts=new ArrayList<>();
            fonts.add("fonts/Abel-Regular.ttf");
            fonts.add("fonts/ComicSansMS3.TTF");
            fonts.add("fonts/Constantia Bold Italic.TTF");
            fonts.add("fonts/CooperHewitt-Book.otf");
            fonts.add("fonts/DancingScript-Regular.TTF");
            fonts.add("fonts/Monotype Corsiva.TTF");
            fonts.add("fonts/GreatVibes-Regular.ttf");
            fonts.add("fonts/BebasNeue Regular.otf");
            fonts.add("fonts/Lobster_1.3.otf");
            fonts.add("fonts/Lucian Schoenschrift CAT.ttf");
            fonts.add("fonts/PoetsenOne-Regular.otf");
            fonts.add("fonts/Courgette-Regular.TTF");
        }
        return fonts;
    }

    /**
     * Replaces each category's layoutDefinitions with those whose framesCount equals imageCount,
     * then keeps only the categories left non-empty, changing the object passed in. This runs
     * after getFrameList has saved, so the stored file stays unfiltered.
     */
    private void filterWithImageCount(LayoutDefMain layoutDefMain, int imageCount) {
        ArrayList<LayoutDefinitionCategory> newCategries=new ArrayList<>();
        LayoutDefinitionCategory category;
        ArrayList<LayoutDefinition> layoutDefinitions;
        ArrayList<LayoutDefinition> layoutDefinitionsNew;
        LayoutDefinition layoutDefinition;

        for (int i = 0; i < layoutDefMain.categories.size(); i++) {
            category=layoutDefMain.categories.get(i);
            layoutDefinitions=category.layoutDefinitions;
            layoutDefinitionsNew=new ArrayList<>();
            for (int j = 0; j < layoutDefinitions.size(); j++) {
                layoutDefinition =layoutDefinitions.get(j);
                if (layoutDefinition.framesCount==imageCount){
                    layoutDefinitionsNew.add(layoutDefinition);
                }
            }

            category.layoutDefinitions=layoutDefinitionsNew;
            if (layoutDefinitionsNew.size()>0){
                newCategries.add(category);
            }
        }
        layoutDefMain.categories=newCategries;
    }
}
