package com.path.base;

/**
 * Raw resource IDs with type byte 0x07. Raw entries are read as plain byte streams, for example
 * through Resources.openRawResource. The format of each entry is set by the file itself; this
 * class records only which index it sits at.
 */
public final class R$raw {
    public static final int announcement = 0x7f070000;
    public static final int ansel_contrast = 0x7f070001;
    public static final int ansel_curves = 0x7f070002;
    public static final int ansel_silver = 0x7f070003;
    public static final int bleach_boost = 0x7f070004;
    public static final int bleach_curves = 0x7f070005;
    public static final int chooser_close = 0x7f070006;
    public static final int chooser_open = 0x7f070007;
    public static final int chooser_select = 0x7f070008;
    public static final int convert = 0x7f070009;
    public static final int country = 0x7f07000a;
    public static final int country_shader = 0x7f07000b;
    public static final int dawn_contrast = 0x7f07000c;
    public static final int dawn_curves = 0x7f07000d;
    public static final int device_info = 0x7f07000e;
    public static final int diana = 0x7f07000f;
    public static final int diana_contrast = 0x7f070010;
    public static final int diana_curves = 0x7f070011;
    public static final int edge_shader = 0x7f070012;
    public static final int eve_contrast = 0x7f070013;
    public static final int eve_curves = 0x7f070014;
    public static final int film_shader = 0x7f070015;
    public static final int gtm_analytics = 0x7f070016;
    public static final int halftone_shader = 0x7f070017;
    public static final int haze_contrast = 0x7f070018;
    public static final int haze_curves = 0x7f070019;
    public static final int holga_contrast = 0x7f07001a;
    public static final int holga_curves = 0x7f07001b;
    public static final int holga_lookup = 0x7f07001c;
    public static final int honey_contrast = 0x7f07001d;
    public static final int honey_curves = 0x7f07001e;
    public static final int instant = 0x7f07001f;
    public static final int instant_contrast = 0x7f070020;
    public static final int instant_curves = 0x7f070021;
    public static final int koda_contrast = 0x7f070022;
    public static final int koda_curves = 0x7f070023;
    public static final int lake = 0x7f070024;
    public static final int lomo = 0x7f070025;
    /**
     * The index jumps from 0x25 (lomo) to 0x33 here, so the 13 indices 0x26 through 0x32 have no
     * field in this class. Any code that walks these assets by incrementing an ID would hit values
     * with no name here.
     */
    public static final int overcast_contrast = 0x7f070033;
    public static final int overcast_curves = 0x7f070034;
    public static final int pixelate_shader = 0x7f070035;
    public static final int pro = 0x7f070036;
    public static final int radial_blur_shader = 0x7f070037;
    public static final int ramp_shader = 0x7f070038;
    public static final int sepia_contrast = 0x7f070039;
    public static final int sepia_curves = 0x7f07003a;
    /**
     * Each shader stage is its own entry. For example, shader_rgb_fragment (0x56) and
     * shader_rgb_vertex (0x57) are two separate IDs, and nothing in this class links a fragment
     * stage to its vertex stage. Renaming or removing one half of a pair leaves the other ID
     * unchanged.
     */
    public static final int shader_anaglyph_fragment = 0x7f07003b;
    public static final int shader_ansel_fragment = 0x7f07003c;
    public static final int shader_bleach_fragment = 0x7f07003d;
    public static final int shader_country_fragment = 0x7f07003e;
    public static final int shader_dawn_fragment = 0x7f07003f;
    public static final int shader_diana_fragment = 0x7f070040;
    public static final int shader_dummy_fragment = 0x7f070041;
    public static final int shader_dummy_vertex = 0x7f070042;
    public static final int shader_eve_fragment = 0x7f070043;
    public static final int shader_glo_blend = 0x7f070044;
    public static final int shader_glo_blur_fragment = 0x7f070045;
    public static final int shader_glo_blur_vertex = 0x7f070046;
    public static final int shader_glo_screen = 0x7f070047;
    public static final int shader_haze_fragment = 0x7f070048;
    public static final int shader_holga_fragment = 0x7f070049;
    public static final int shader_honey_fragment = 0x7f07004a;
    public static final int shader_i420_fragment = 0x7f07004b;
    public static final int shader_i420_vertex = 0x7f07004c;
    public static final int shader_instant_fragment = 0x7f07004d;
    public static final int shader_koda_fragment = 0x7f07004e;
    public static final int shader_overcast_fragment = 0x7f07004f;
    public static final int shader_ramp_fragment = 0x7f070050;
    public static final int shader_ramp_vertex = 0x7f070051;
    public static final int shader_rgb2uv_fragment = 0x7f070052;
    public static final int shader_rgb2uv_vertex = 0x7f070053;
    public static final int shader_rgb2y_fragment = 0x7f070054;
    public static final int shader_rgb2y_vertex = 0x7f070055;
    public static final int shader_rgb_fragment = 0x7f070056;
    public static final int shader_rgb_vertex = 0x7f070057;
    public static final int shader_sepia_fragment = 0x7f070058;
    public static final int shader_shoreline_fragment = 0x7f070059;
    public static final int shader_sketch_fragment = 0x7f07005a;
    public static final int shader_vibe_fragment = 0x7f07005b;
    public static final int shader_wash_fragment = 0x7f07005c;
    public static final int shader_yuv_fragment = 0x7f07005d;
    public static final int shader_yuv_vertex = 0x7f07005e;
    /**
     * The _contrast, _curves, _boost and _lookup entries for one name are independent IDs, not
     * offsets from a shared base. For example, shoreline_contrast is 0x5f and shoreline_curves is
     * 0x60, but holga_lookup (0x1c) follows holga_curves (0x1b) with no fixed spacing across
     * names.
     */
    public static final int shoreline_contrast = 0x7f07005f;
    public static final int shoreline_curves = 0x7f070060;
    public static final int sketch_curves = 0x7f070061;
    public static final int texture_shader = 0x7f070062;
    public static final int tooltip = 0x7f070063;
    public static final int vertex_shader = 0x7f070064;
    public static final int vibe_contrast = 0x7f070065;
    public static final int vibe_curves = 0x7f070066;
    public static final int wash_boost = 0x7f070067;
    public static final int wash_contrast = 0x7f070068;
    public static final int wash_curves = 0x7f070069;
  }
