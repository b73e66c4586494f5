/*
 * Maps camera filter types to the UI resources that show them. The types array fixes which filters
 * are offered and in what order. The three static lookups each turn one type into an ID: a colour
 * resource ID, a thumbnail image resource ID or a name string resource ID. Each lookup is a switch
 * with a default branch, so every enum constant yields some ID; NONE, and any type without its own
 * case, gets the grey, original or none fallback. Nothing is stored between calls: the class holds
 * only constant data and stateless lookups.
 */
package com.brivenia.camera.photo.filters.emoji.magic.helper;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.brivenia.camera.photo.filters.emoji.R;

public class FilterTypeHelper {

    /**
     * Ordered list of the 41 offered filters, with NONE at index 0. A filter's position is its
     * index in this array, whatever its place in the enum. A type added here without cases in the
     * three switches below still resolves, but it shows the fallback colour, thumbnail and name.
     */
    public final static MagicFilterType[] types = new MagicFilterType[]{
            MagicFilterType.NONE, MagicFilterType.FAIRYTALE,
            MagicFilterType.SUNRISE, MagicFilterType.SUNSET,
            MagicFilterType.WHITECAT, MagicFilterType.BLACKCAT,
            MagicFilterType.SKINWHITEN, MagicFilterType.HEALTHY,
            MagicFilterType.SWEETS, MagicFilterType.ROMANCE,
            MagicFilterType.SAKURA, MagicFilterType.WARM, MagicFilterType.ANTIQUE,
            MagicFilterType.NOSTALGIA, MagicFilterType.CALM, MagicFilterType.LATTE,
            MagicFilterType.TENDER, MagicFilterType.COOL, MagicFilterType.EMERALD,
            MagicFilterType.EVERGREEN, MagicFilterType.CRAYON, MagicFilterType.SKETCH,
            MagicFilterType.AMARO, MagicFilterType.BRANNAN, MagicFilterType.BROOKLYN,
            MagicFilterType.EARLYBIRD, MagicFilterType.FREUD, MagicFilterType.HEFE,
            MagicFilterType.HUDSON, MagicFilterType.INKWELL, MagicFilterType.KEVIN,
            MagicFilterType.N1977, MagicFilterType.NASHVILLE, MagicFilterType.PIXAR,
            MagicFilterType.RISE, MagicFilterType.SIERRA, MagicFilterType.SUTRO,
            MagicFilterType.TOASTER2, MagicFilterType.VALENCIA, MagicFilterType.WALDEN,
            MagicFilterType.XPROII
    };

    /**
     * Returns a colour resource ID from R.color, not a packed ARGB value, so it must be resolved
     * through the app's resources before it can be drawn. Several types share one colour through
     * fall-through case groups. A null type throws NullPointerException when the switch reads it.
     */
    public static int FilterType2Color(MagicFilterType type) {
        int color;
        // Case labels with no statement between them fall through to the next assignment, which is
        // how one colour is shared by a group. Each group ends in break so it does not run on into
        // the next group's assignment.
        switch (type) {
            case WHITECAT:
            case BLACKCAT:
            case SUNRISE:
            case SUNSET:
                // Example: SUNSET matches the fourth label of this group, passes the empty labels
                // and takes filter_color_brown_light, the same as WHITECAT, BLACKCAT and SUNRISE.
                color = R.color.filter_color_brown_light;
                break;
            case ROMANCE:
            case SAKURA:
            case WARM:
                color = R.color.filter_color_pink;
                break;
            case ANTIQUE:
            case NOSTALGIA:
                color = R.color.filter_color_green_dark;
                break;
            case SKINWHITEN:
            case HEALTHY:
                color = R.color.filter_color_red;
                break;
            case SWEETS:
                color = R.color.filter_color_red_dark;
                break;
            case COOL:
                color = R.color.filter_color_blue_dark;
                break;
            case EMERALD:
            case EVERGREEN:
                color = R.color.filter_color_blue_dark_dark;
                break;
            // This group of 19 cases covers the AMARO through XPROII block of the types array and
            // gives all of them the dark brown colour.
            case AMARO:
            case BRANNAN:
            case BROOKLYN:
            case EARLYBIRD:
            case FREUD:
            case HEFE:
            case HUDSON:
            case INKWELL:
            case KEVIN:
            case N1977:
            case NASHVILLE:
            case PIXAR:
            case RISE:
            case SIERRA:
            case SUTRO:
            case TOASTER2:
            case VALENCIA:
            case WALDEN:
            case XPROII:
                color = R.color.filter_color_brown_dark;
                break;
            case CALM:
            case LATTE:
            case TENDER:
                color = R.color.filter_color_brown;
                break;
            case FAIRYTALE:
                color = R.color.filter_color_blue;
                break;
            // Reached by NONE and also by CRAYON and SKETCH, which have no case here. Those two
            // filters therefore share the light grey of the unfiltered entry, even though they
            // have their own thumbnails and names.
            default:
                color = R.color.filter_color_grey_light;
                break;
        }
        return color;
    }

    /**
     * Returns a mipmap image resource ID for the filter's preview thumbnail. Unlike the colour
     * lookup there is one case per type, and each listed type gets a different image. A null type
     * throws NullPointerException at the switch.
     */
    public static int FilterType2Thumb(MagicFilterType type) {
        int thumb;
        switch (type) {
            case WHITECAT:
                thumb = R.mipmap.filter_whitecat;
                break;
            case BLACKCAT:
                thumb = R.mipmap.filter_blackcat;
                break;
            case ROMANCE:
                thumb = R.mipmap.filter_romance;
                break;
            case SAKURA:
                thumb = R.mipmap.filter_sakura;
                break;
            case ANTIQUE:
                thumb = R.mipmap.filter_thumb_antique;
                break;
            case NOSTALGIA:
                thumb = R.mipmap.filter_thumb_nostalgia;
                break;
            case SKINWHITEN:
                thumb = R.mipmap.filter_thumb_beauty;
                break;
            case HEALTHY:
                thumb = R.mipmap.filter_thumb_healthy;
                break;
            case SWEETS:
                thumb = R.mipmap.filter_thumb_sweets;
                break;
            case COOL:
                thumb = R.mipmap.filter_thumb_cool;
                break;
            case EMERALD:
                thumb = R.mipmap.filter_thumb_emerald;
                break;
            case EVERGREEN:
                thumb = R.mipmap.filter_thumb_evergreen;
                break;
            case AMARO:
                thumb = R.mipmap.filter_thumb_amoro;
                break;
            case BRANNAN:
                thumb = R.mipmap.filter_thumb_brannan;
                break;
            case BROOKLYN:
                thumb = R.mipmap.filter_thumb_brooklyn;
                break;
            case EARLYBIRD:
                thumb = R.mipmap.filter_thumb_earlybird;
                break;
            case FREUD:
                thumb = R.mipmap.filter_thumb_freud;
                break;
            case HEFE:
                thumb = R.mipmap.filter_thumb_hefe;
                break;
            case HUDSON:
                thumb = R.mipmap.filter_thumb_hudson;
                break;
            case INKWELL:
                thumb = R.mipmap.filter_thumb_inkwell;
                break;
            case KEVIN:
                thumb = R.mipmap.filter_thumb_kevin;
                break;
            case N1977:
                thumb = R.mipmap.filter_thumb_1977;
                break;
            case NASHVILLE:
                thumb = R.mipmap.filter_thumb_nashville;
                break;
            case PIXAR:
                thumb = R.mipmap.filter_thumb_piaxr;
                break;
            case RISE:
                thumb = R.mipmap.filter_thumb_rise;
                break;
            case SIERRA:
                thumb = R.mipmap.filter_thumb_sierra;
                break;
            case SUTRO:
                thumb = R.mipmap.filter_thumb_sutro;
                break;
            case TOASTER2:
                thumb = R.mipmap.filter_thumb_toastero;
                break;
            case VALENCIA:
                thumb = R.mipmap.filter_thumb_valencia;
                break;
            case WALDEN:
                thumb = R.mipmap.filter_thumb_walden;
                break;
            case XPROII:
                thumb = R.mipmap.filter_thumb_xpror;
                break;
            case CALM:
                thumb = R.mipmap.filter_thumb_calm;
                break;
            case LATTE:
                thumb = R.mipmap.filter_thumb_latte;
                break;
            case TENDER:
                thumb = R.mipmap.filter_thumb_tender;
                break;
            case FAIRYTALE:
                thumb = R.mipmap.filter_thumb_fairytale;
                break;
            case SUNRISE:
                thumb = R.mipmap.filter_thumb_sunrise;
                break;
            case SUNSET:
                thumb = R.mipmap.filter_thumb_sunset;
                break;
            case WARM:
                thumb = R.mipmap.filter_thumb_warm;
                break;
            case CRAYON:
                thumb = R.mipmap.filter_thumb_crayon;
                break;
            case SKETCH:
                thumb = R.mipmap.filter_thumb_sketch;
                break;
            // NONE has no case and takes this branch, showing the filter_thumb_original image; so
            // does any type missing from the cases above.
            default:
                thumb = R.mipmap.filter_thumb_original;
                break;
        }
        return thumb;
    }

    /**
     * Returns a string resource ID for the filter's display label, again with one case per type,
     * so callers get an ID to resolve and never a ready string. Example: N1977 yields
     * R.string.filter_n1977. A null type throws NullPointerException.
     */
    public static int FilterType2Name(MagicFilterType type) {
        int name;
        switch (type) {
            case WHITECAT:
                name = R.string.filter_whitecat;
                break;
            case BLACKCAT:
                name = R.string.filter_blackcat;
                break;
            case ROMANCE:
                name = R.string.filter_romance;
                break;
            case SAKURA:
                name = R.string.filter_sakura;
                break;
            case ANTIQUE:
                name = R.string.filter_antique;
                break;
            case NOSTALGIA:
                name = R.string.filter_nostalgia;
                break;
            case SKINWHITEN:
                name = R.string.filter_skinwhiten;
                break;
            case HEALTHY:
                name = R.string.filter_healthy;
                break;
            case SWEETS:
                name = R.string.filter_sweets;
                break;
            case COOL:
                name = R.string.filter_cool;
                break;
            case EMERALD:
                name = R.string.filter_emerald;
                break;
            case EVERGREEN:
                name = R.string.filter_evergreen;
                break;
            case AMARO:
                name = R.string.filter_amaro;
                break;
            case BRANNAN:
                name = R.string.filter_brannan;
                break;
            case BROOKLYN:
                name = R.string.filter_brooklyn;
                break;
            case EARLYBIRD:
                name = R.string.filter_Earlybird;
                break;
            case FREUD:
                name = R.string.filter_freud;
                break;
            case HEFE:
                name = R.string.filter_hefe;
                break;
            case HUDSON:
                name = R.string.filter_hudson;
                break;
            case INKWELL:
                name = R.string.filter_inkwell;
                break;
            case KEVIN:
                name = R.string.filter_kevin;
                break;
            case N1977:
                name = R.string.filter_n1977;
                break;
            case NASHVILLE:
                name = R.string.filter_nashville;
                break;
            case PIXAR:
                name = R.string.filter_pixar;
                break;
            case RISE:
                name = R.string.filter_rise;
                break;
            case SIERRA:
                name = R.string.filter_sierra;
                break;
            case SUTRO:
                name = R.string.filter_sutro;
                break;
            case TOASTER2:
                name = R.string.filter_toastero;
                break;
            case VALENCIA:
                name = R.string.filter_valencia;
                break;
            case WALDEN:
                name = R.string.filter_walden;
                break;
            case XPROII:
                name = R.string.filter_xproii;
                break;
            case CALM:
                name = R.string.filter_calm;
                break;
            case LATTE:
                name = R.string.filter_latte;
                break;
            case TENDER:
                name = R.string.filter_tender;
                break;
            case FAIRYTALE:
                name = R.string.filter_fairytale;
                break;
            case SUNRISE:
                name = R.string.filter_sunrise;
                break;
            case SUNSET:
                name = R.string.filter_sunset;
                break;
            case WARM:
                name = R.string.filter_warm;
                break;
            case CRAYON:
                name = R.string.filter_crayon;
                break;
            case SKETCH:
                name = R.string.filter_sketch;
                break;
            // NONE and any type without its own case fall here and are labelled with filter_none.
            default:
                name = R.string.filter_none;
                break;
        }
        return name;
    }

}
