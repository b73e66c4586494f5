/*
 * Gathers string constants: font file paths that each sit under the fonts/ folder, a bare folder
 * prefix and a drawable prefix. As interface fields they are implicitly public, static and final,
 * so any class can read them without an instance.
 */
package com.brivenia.camera.photo.filters.emoji.helper;

public interface FontsHelper {


    String LOBSTER= "fonts/Lobster_1.3.otf";
    String POETSEN_ONE = "fonts/PoetsenOne-Regular.otf";
    String COOPER_HEWITT = "fonts/CooperHewitt-Book.otf";
    String BEBAS_NEUE_REGULAR = "fonts/BebasNeue Regular.otf";
    String FONTS_PREFIX = "fonts/";
    String ABEL_REGULAR ="fonts/Abel-Regular.ttf";
    String COURGETTE="fonts/Courgette-Regular.TTF";
    String DANCING_SCRIPT="fonts/DancingScript-Regular.TTF";
    String CONSTANTIA="fonts/Constantia Bold Italic.TTF";
    String COMIC_SANS="fonts/ComicSansMS3.TTF";
    String LUCIAN_SCHOENSCHRIFT="fonts/Lucian Schoenschrift CAT.ttf";
    String MONOTYPE_CORSIVA="fonts/Monotype Corsiva.TTF";
    String GREAT_VIBES="fonts/GreatVibes-Regular.ttf";
    String DRAWABLE_PREFIX="drawable://";


}
