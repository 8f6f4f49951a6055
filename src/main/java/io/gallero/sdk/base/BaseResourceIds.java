/*
 * Holds integer resource identifiers in nested holder classes grouped by resource type, laid out
 * like an Android R class. The styleable arrays list attribute ids in ascending order. Each
 * styleable index constant is that attribute's position in its array, so a view reading attributes
 * through one array uses the matching index to pick a value.
 */
package io.gallero.sdk.base;

@SuppressWarnings("all")
public final class BaseResourceIds {

  /**
   * Private constructors here and in each nested class prevent instantiation; all members are
   * static.
   */
  private BaseResourceIds() {
  }

  /**
   * Attribute resource ids; every entry of the four styleable arrays below equals one of these
   * values.
   */
  public static final class attr {
    public static int drawShadow = 2130969053;
    public static int finder_view_id = 2130969161;
    public static int fixed_height = 2130969165;
    public static int fixed_width = 2130969166;
    public static int max_height = 2130969555;
    public static int max_width = 2130969556;
    public static int min_padding = 2130969570;
    public static int overlay_color = 2130969658;
    public static int overlay_stroke_color = 2130969659;
    public static int polygonAutoSnapStrokeWidth = 2130969694;
    public static int polygonAutoSnappingProgressStrokeColor = 2130969695;
    public static int polygonFillColor = 2130969696;
    public static int polygonFillColorOK = 2130969697;
    public static int polygonFillDeclinedColor = 2130969698;
    public static int polygonFillHighlightedColor = 2130969699;
    public static int polygonRoundedCornersRadius = 2130969700;
    public static int polygonStrokeColor = 2130969701;
    public static int polygonStrokeColorOK = 2130969702;
    public static int polygonStrokeDeclinedColor = 2130969703;
    public static int polygonStrokeHighlightedColor = 2130969704;
    public static int polygonStrokeWidth = 2130969705;
    public static int sbsdk_corner_radius = 2130969783;
    public static int stroke_width = 2130969919;
    public static int textColor = 2130970042;
    public static int textContainerColor = 2130970045;
    public static int textContainerHighlightedColor = 2130970046;
    public static int textHighlightedColor = 2130970049;
    public static int use_bounce_interpolator = 2130970178;

    private attr() {
    }
  }

  public static final class color {
    public static int default_finder_overlay_color = 2131099730;
    public static int default_finder_overlay_stroke_color = 2131099731;
    public static int ui_scanning_manual_tint = 2131100634;
    public static int ui_shutterButtonColor = 2131100635;

    private color() {
    }
  }

  public static final class dimen {
    public static int default_finder_corner_radius = 2131165298;
    public static int default_finder_inner_threshold = 2131165299;
    public static int default_finder_outer_threshold = 2131165300;
    public static int default_finder_stroke_width = 2131165301;
    public static int default_min_finder_padding = 2131165302;
    public static int document_thumbnail_size = 2131165355;
    public static int edit_polygon_handle_size = 2131165356;
    public static int finder_view_margin = 2131165360;
    public static int magnetic_line_treshold = 2131165987;
    public static int magnifier_cross_size = 2131165988;
    public static int magnifier_cross_stroke_width = 2131165989;
    public static int magnifier_margin = 2131165990;
    public static int magnifier_raduis = 2131165991;
    public static int magnifier_stroke_width = 2131165992;
    public static int polygon_autosnap_stroke_width = 2131166248;
    public static int polygon_stroke_radius = 2131166249;
    public static int polygon_stroke_width = 2131166250;
    public static int take_picture_size = 2131166262;
    public static int touch_focus_polygon_width = 2131166271;

    private dimen() {
    }
  }

  /**
   * View ids; GalleroMockCameraViewBinding takes its ids from ResourceIds instead of these.
   */
  public static final class id {
    public static int camera_container = 2131361935;
    public static int camera_preview_view = 2131361937;
    public static int finder_bottom_placeholder = 2131362058;
    public static int finder_center_placeholder = 2131362059;
    public static int finder_description = 2131362060;
    public static int finder_overlay = 2131362061;
    public static int finder_override = 2131362062;
    public static int finder_override_container = 2131362063;
    public static int finder_top_placeholder = 2131362064;
    public static int flashView = 2131362078;
    public static int frozen_preview_overlay_view = 2131362087;

    private id() {
    }
  }

  public static final class layout {
    public static int gallero_camerax_view = 2131558561;

    private layout() {
    }
  }

  public static final class raw {
    public static int bleep = 2131820544;

    private raw() {
    }
  }

  /**
   * Index constants are positions in the arrays at the end of this class, not resource ids. For
   * example, FinderOverlayView_overlay_color is 5, and FinderOverlayView[5] equals
   * attr.overlay_color.
   */
  public static final class styleable {
    /**
     * FadeAnimationView has a single entry, attr.use_bounce_interpolator, so its index is 0.
     */
    public static int FadeAnimationView_use_bounce_interpolator = 0;
    /**
     * Indices 0 to 8 follow the ascending order of the FinderOverlayView array, which puts
     * fixed_height before fixed_width. Reordering either side breaks the lookup.
     */
    public static int FinderOverlayView_fixed_height = 0;
    public static int FinderOverlayView_fixed_width = 1;
    public static int FinderOverlayView_max_height = 2;
    public static int FinderOverlayView_max_width = 3;
    public static int FinderOverlayView_min_padding = 4;
    public static int FinderOverlayView_overlay_color = 5;
    public static int FinderOverlayView_overlay_stroke_color = 6;
    public static int FinderOverlayView_sbsdk_corner_radius = 7;
    public static int FinderOverlayView_stroke_width = 8;
    /**
     * Index 0 of IGalleroCameraView, whose only entry equals attr.finder_view_id.
     */
    public static int IGalleroCameraView_finder_view_id = 0;
    /**
     * PolygonView indices 0 to 8 leave out the declined and highlighted polygon attributes, which
     * the PolygonView array does not contain. Index 5 is polygonRoundedCornersRadius because the
     * array goes straight from polygonFillColorOK to it.
     */
    public static int PolygonView_drawShadow = 0;
    public static int PolygonView_polygonAutoSnapStrokeWidth = 1;
    public static int PolygonView_polygonAutoSnappingProgressStrokeColor = 2;
    public static int PolygonView_polygonFillColor = 3;
    public static int PolygonView_polygonFillColorOK = 4;
    public static int PolygonView_polygonRoundedCornersRadius = 5;
    public static int PolygonView_polygonStrokeColor = 6;
    public static int PolygonView_polygonStrokeColorOK = 7;
    public static int PolygonView_polygonStrokeWidth = 8;
    /**
     * One-entry array holding attr.use_bounce_interpolator, read through
     * FadeAnimationView_use_bounce_interpolator.
     */
    public static int[] FadeAnimationView = new int[] {
      2130970178
    };

    /**
     * Entries ascend like the attr values they copy, so position 0 is attr.fixed_height and
     * position 8 is attr.stroke_width, matching the FinderOverlayView index constants.
     */
    public static int[] FinderOverlayView = new int[] {
      2130969165, 2130969166, 2130969555, 2130969556, 2130969570, 2130969658, 2130969659, 2130969783, 2130969919
    };

    public static int[] IGalleroCameraView = new int[] {
      2130969161
    };

    /**
     * Same pattern for PolygonView: position 0 equals attr.drawShadow, position 8 equals
     * attr.polygonStrokeWidth, and the other positions match the PolygonView index constants.
     */
    public static int[] PolygonView = new int[] {
      2130969053, 2130969694, 2130969695, 2130969696, 2130969697, 2130969700, 2130969701, 2130969702, 2130969705
    };

    /**
     * Only the array fields need work at class initialization; everything else is a constant
     * literal.
     */
    private styleable() {
    }
  }
}
