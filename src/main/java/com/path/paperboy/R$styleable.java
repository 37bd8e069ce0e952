/*
 * Maps each styleable group of custom view attributes to an int array of attribute resource ids,
 * and maps each attribute in a group to its position in that array. Code that reads a view's XML
 * attributes passes a group array, such as BasicButton, to Context.obtainStyledAttributes. That
 * call returns a TypedArray in the same order, and the code then reads each value at an index
 * constant such as BasicButton_stroke. Index constants and arrays work only in pairs: an index is
 * meaningful only for the array whose name prefixes it, and numbering restarts at zero in every
 * group.
 */
package com.path.paperboy;

/**
 * Every member is static, so callers use the class only as a namespace, as in
 * R$styleable.BasicButton or R$styleable.BasicButton_stroke.
 */
public final class R$styleable {
    /**
     * Index fields initialized with an int literal are compile-time constants, so Java copies
     * their values into every class that reads them. A changed value reaches a caller only after
     * that caller is recompiled. AmbientPresenceIcon_ambientRingDrawable is 0, the first slot of
     * the AmbientPresenceIcon array below.
     */
    public static final int   AmbientPresenceIcon_ambientRingDrawable = 0x00000000;
    public static final int   AmbientPresenceIcon_smallAmbientRingDrawable = 0x00000001;
    public static final int   AmbientPresenceIcon_backgroundDrawable = 0x00000002;
    /**
     * Holds three attribute ids in the same order as the three index constants above, so
     * backgroundDrawable, at index 2, reads the third id, 2130771970. An attribute added to a
     * group needs both a new id in this array and a matching index constant, keeping the two lists
     * aligned.
     */
    public static final int[] AmbientPresenceIcon = new int[] {
        2130771968, 
        2130771969, 
        2130771970
    };
    /**
     * Indices run 0, 1, 2 again because they are positions within BadgedActionItem only.
     * BadgedActionItem_icon and AmbientPresenceIcon_ambientRingDrawable are both 0, but each reads
     * the right attribute only with its own group's array.
     */
    public static final int   BadgedActionItem_icon = 0x00000000;
    public static final int   BadgedActionItem_badgeCount = 0x00000001;
    public static final int   BadgedActionItem_forceSquareSize = 0x00000002;
    public static final int[] BadgedActionItem = new int[] {
        2130771971, 
        2130771972, 
        2130771973
    };
    /**
     * With ten indices, 0 through 9, this is the largest group so far. Like every index in this
     * class they are written in hexadecimal, and each equals its decimal counterpart, so
     * 0x00000009 is 9.
     */
    public static final int   BasicButton_normalButtonColor = 0x00000000;
    public static final int   BasicButton_pressedButtonColor = 0x00000001;
    public static final int   BasicButton_disabledButtonColor = 0x00000002;
    public static final int   BasicButton_disabledButtonTextColor = 0x00000003;
    public static final int   BasicButton_pressedButtonTextColor = 0x00000004;
    public static final int   BasicButton_buttonColorSelector = 0x00000005;
    public static final int   BasicButton_buttonTextColorSelector = 0x00000006;
    public static final int   BasicButton_stroke = 0x00000007;
    public static final int   BasicButton_alphaOnPressed = 0x00000008;
    /**
     * BasicButton_buttonCornerRadius is 9, the last slot, so it selects the tenth id in
     * BasicButton. The array length, 10, is one more than the highest index, and that holds for
     * every group in this class.
     */
    public static final int   BasicButton_buttonCornerRadius = 0x00000009;
    /**
     * Ids are written in decimal and rise by one from entry to entry. BasicButton starts at
     * 2130771974, the id right after the last BadgedActionItem entry, so each entry equals the
     * first id plus its index.
     */
    public static final int[] BasicButton = new int[] {
        2130771974, 
        2130771975, 
        2130771976, 
        2130771977, 
        2130771978, 
        2130771979, 
        2130771980, 
        2130771981, 
        2130771982, 
        2130771983
    };
    /**
     * BottomDrawableView and the later TopBottomDrawableView are separate groups with their own
     * ids. BottomDrawableView_bottomDrawable and TopBottomDrawableView_topDrawable are both 0, yet
     * they pick different ids from different arrays.
     */
    public static final int   BottomDrawableView_bottomDrawable = 0x00000000;
    public static final int   BottomDrawableView_bottomDrawableHeight = 0x00000001;
    public static final int   BottomDrawableView_foregroundDrawable = 0x00000002;
    public static final int[] BottomDrawableView = new int[] {
        2130771984, 
        2130771985, 
        2130771986
    };
    /**
     * BubbleEditText_showSeparator is 2 and reads the third id, 2130771989.
     */
    public static final int   BubbleEditText_editTextLayout = 0x00000000;
    public static final int   BubbleEditText_bubbleLayout = 0x00000001;
    public static final int   BubbleEditText_showSeparator = 0x00000002;
    public static final int[] BubbleEditText = new int[] {
        2130771987, 
        2130771988, 
        2130771989
    };
    /**
     * In a one-attribute group the array holds a single id and the only index is 0, so
     * BubbleViewContainer_maxRows reads TypedArray slot 0.
     */
    public static final int   BubbleViewContainer_maxRows = 0x00000000;
    public static final int[] BubbleViewContainer = new int[] {
        2130771990
    };
    /**
     * An attribute name that contains underscores, such as reaction_width, keeps them after the
     * group prefix. Index 0 selects reaction_width and index 1 selects reaction_height, ids
     * 2130771991 and 2130771992.
     */
    public static final int   CacheableProfilePhotoWithReaction_reaction_width = 0x00000000;
    public static final int   CacheableProfilePhotoWithReaction_reaction_height = 0x00000001;
    public static final int[] CacheableProfilePhotoWithReaction = new int[] {
        2130771991, 
        2130771992
    };
    /**
     * Holds three ids, 2130771993 to 2130771995, which overlayLayout (0), forceResize (1) and
     * previewGravity (2) select in that order.
     */
    public static final int   CameraPreviewView_overlayLayout = 0x00000000;
    public static final int   CameraPreviewView_forceResize = 0x00000001;
    public static final int   CameraPreviewView_previewGravity = 0x00000002;
    public static final int[] CameraPreviewView = new int[] {
        2130771993, 
        2130771994, 
        2130771995
    };
    /**
     * The seven indices, 0 to 6, match the seven ids in ChooserLayout. For example,
     * ChooserLayout_isCircular is 4 and reads the fifth id, 2130772000.
     */
    public static final int   ChooserLayout_minAngle = 0x00000000;
    public static final int   ChooserLayout_maxAngle = 0x00000001;
    public static final int   ChooserLayout_maxRadius = 0x00000002;
    public static final int   ChooserLayout_undershoot = 0x00000003;
    public static final int   ChooserLayout_isCircular = 0x00000004;
    public static final int   ChooserLayout_angleIndexOffset = 0x00000005;
    public static final int   ChooserLayout_chooserItemOffsetY = 0x00000006;
    public static final int[] ChooserLayout = new int[] {
        2130771996, 
        2130771997, 
        2130771998, 
        2130771999, 
        2130772000, 
        2130772001, 
        2130772002
    };
    /**
     * FastTextView_minFastTextHeight is 0 and pairs with the group's only id, 2130772003.
     */
    public static final int   FastTextView_minFastTextHeight = 0x00000000;
    public static final int[] FastTextView = new int[] {
        2130772003
    };
    /**
     * The eight indices run 0 to 7, so FitsSystemWindowsHelper_alwaysAddSystemUI, at 7, reads the
     * last of the eight ids, 2130772011.
     */
    public static final int   FitsSystemWindowsHelper_fitType = 0x00000000;
    public static final int   FitsSystemWindowsHelper_sidesEnabled = 0x00000001;
    public static final int   FitsSystemWindowsHelper_extraPaddingTop = 0x00000002;
    public static final int   FitsSystemWindowsHelper_extraPaddingBottom = 0x00000003;
    public static final int   FitsSystemWindowsHelper_extraPaddingTopByView = 0x00000004;
    public static final int   FitsSystemWindowsHelper_extraPaddingBottomByView = 0x00000005;
    public static final int   FitsSystemWindowsHelper_applyMostRecentInsets = 0x00000006;
    public static final int   FitsSystemWindowsHelper_alwaysAddSystemUI = 0x00000007;
    public static final int[] FitsSystemWindowsHelper = new int[] {
        2130772004, 
        2130772005, 
        2130772006, 
        2130772007, 
        2130772008, 
        2130772009, 
        2130772010, 
        2130772011
    };
    /**
     * LoadingImageView_circleCrop is 2 and reads the third id, 2130772014.
     */
    public static final int   LoadingImageView_imageAspectRatioAdjust = 0x00000000;
    public static final int   LoadingImageView_imageAspectRatio = 0x00000001;
    public static final int   LoadingImageView_circleCrop = 0x00000002;
    public static final int[] LoadingImageView = new int[] {
        2130772012, 
        2130772013, 
        2130772014
    };
    /**
     * The sixteen indices pass 9 at 0x0000000a, where the hex digits become letters.
     * MapAttrs_uiTiltGestures (0x0a) is 10, and MapAttrs_uiMapToolbar (0x0f) is 15, the last slot.
     */
    public static final int   MapAttrs_mapType = 0x00000000;
    public static final int   MapAttrs_cameraBearing = 0x00000001;
    public static final int   MapAttrs_cameraTargetLat = 0x00000002;
    public static final int   MapAttrs_cameraTargetLng = 0x00000003;
    public static final int   MapAttrs_cameraTilt = 0x00000004;
    public static final int   MapAttrs_cameraZoom = 0x00000005;
    public static final int   MapAttrs_liteMode = 0x00000006;
    public static final int   MapAttrs_uiCompass = 0x00000007;
    public static final int   MapAttrs_uiRotateGestures = 0x00000008;
    public static final int   MapAttrs_uiScrollGestures = 0x00000009;
    public static final int   MapAttrs_uiTiltGestures = 0x0000000a;
    public static final int   MapAttrs_uiZoomControls = 0x0000000b;
    public static final int   MapAttrs_uiZoomGestures = 0x0000000c;
    public static final int   MapAttrs_useViewLifecycle = 0x0000000d;
    public static final int   MapAttrs_zOrderOnTop = 0x0000000e;
    public static final int   MapAttrs_uiMapToolbar = 0x0000000f;
    /**
     * The ids run from 2130772015 to 2130772030, so index 15 (uiMapToolbar) picks 2130772015 + 15
     * = 2130772030.
     */
    public static final int[] MapAttrs = new int[] {
        2130772015, 
        2130772016, 
        2130772017, 
        2130772018, 
        2130772019, 
        2130772020, 
        2130772021, 
        2130772022, 
        2130772023, 
        2130772024, 
        2130772025, 
        2130772026, 
        2130772027, 
        2130772028, 
        2130772029, 
        2130772030
    };
    /**
     * MediaView is the largest group, with 48 indices from 0x00 to 0x2f. After the three overlay
     * entries at 0 to 2, attributes come in families of five: a combined padding followed by its
     * Left, Top, Right and Bottom variants. For example, music_padding is 3 and
     * music_paddingBottom is 7.
     */
    public static final int   MediaView_music_overlay = 0x00000000;
    public static final int   MediaView_book_overlay = 0x00000001;
    public static final int   MediaView_movie_overlay = 0x00000002;
    public static final int   MediaView_music_padding = 0x00000003;
    public static final int   MediaView_music_paddingLeft = 0x00000004;
    public static final int   MediaView_music_paddingTop = 0x00000005;
    public static final int   MediaView_music_paddingRight = 0x00000006;
    public static final int   MediaView_music_paddingBottom = 0x00000007;
    public static final int   MediaView_movie_padding = 0x00000008;
    public static final int   MediaView_movie_paddingLeft = 0x00000009;
    public static final int   MediaView_movie_paddingTop = 0x0000000a;
    public static final int   MediaView_movie_paddingRight = 0x0000000b;
    public static final int   MediaView_movie_paddingBottom = 0x0000000c;
    /**
     * tv_padding is 0x0d, 13, and its four sides follow at 14 to 17 (0x0e to 0x11).
     */
    public static final int   MediaView_tv_padding = 0x0000000d;
    public static final int   MediaView_tv_paddingLeft = 0x0000000e;
    public static final int   MediaView_tv_paddingTop = 0x0000000f;
    public static final int   MediaView_tv_paddingRight = 0x00000010;
    public static final int   MediaView_tv_paddingBottom = 0x00000011;
    public static final int   MediaView_book_padding = 0x00000012;
    public static final int   MediaView_book_paddingLeft = 0x00000013;
    public static final int   MediaView_book_paddingTop = 0x00000014;
    public static final int   MediaView_book_paddingRight = 0x00000015;
    public static final int   MediaView_book_paddingBottom = 0x00000016;
    public static final int   MediaView_shop_padding = 0x00000017;
    public static final int   MediaView_shop_paddingLeft = 0x00000018;
    public static final int   MediaView_shop_paddingTop = 0x00000019;
    public static final int   MediaView_shop_paddingRight = 0x0000001a;
    public static final int   MediaView_shop_paddingBottom = 0x0000001b;
    /**
     * The overlay padding families begin at 0x1c, 28. music_overlayPadding is 28, and
     * music_overlayPaddingBottom is 0x20, 32.
     */
    public static final int   MediaView_music_overlayPadding = 0x0000001c;
    public static final int   MediaView_music_overlayPaddingLeft = 0x0000001d;
    public static final int   MediaView_music_overlayPaddingTop = 0x0000001e;
    public static final int   MediaView_music_overlayPaddingRight = 0x0000001f;
    public static final int   MediaView_music_overlayPaddingBottom = 0x00000020;
    public static final int   MediaView_movie_overlayPadding = 0x00000021;
    public static final int   MediaView_movie_overlayPaddingLeft = 0x00000022;
    public static final int   MediaView_movie_overlayPaddingTop = 0x00000023;
    public static final int   MediaView_movie_overlayPaddingRight = 0x00000024;
    public static final int   MediaView_movie_overlayPaddingBottom = 0x00000025;
    public static final int   MediaView_tv_overlayPadding = 0x00000026;
    public static final int   MediaView_tv_overlayPaddingLeft = 0x00000027;
    public static final int   MediaView_tv_overlayPaddingTop = 0x00000028;
    public static final int   MediaView_tv_overlayPaddingRight = 0x00000029;
    public static final int   MediaView_tv_overlayPaddingBottom = 0x0000002a;
    /**
     * book_overlayPadding is 0x2b, 43, and book_overlayPaddingBottom, at 0x2f (47), is the final
     * index of the group.
     */
    public static final int   MediaView_book_overlayPadding = 0x0000002b;
    public static final int   MediaView_book_overlayPaddingLeft = 0x0000002c;
    public static final int   MediaView_book_overlayPaddingTop = 0x0000002d;
    public static final int   MediaView_book_overlayPaddingRight = 0x0000002e;
    public static final int   MediaView_book_overlayPaddingBottom = 0x0000002f;
    /**
     * For example, MediaView_shop_paddingBottom is 0x1b, 27, so it reads 2130772031 + 27 =
     * 2130772058, the twenty-eighth of the 48 entries.
     */
    public static final int[] MediaView = new int[] {
        2130772031, 
        2130772032, 
        2130772033, 
        2130772034, 
        2130772035, 
        2130772036, 
        2130772037, 
        2130772038, 
        2130772039, 
        2130772040, 
        2130772041, 
        2130772042, 
        2130772043, 
        2130772044, 
        2130772045, 
        2130772046, 
        2130772047, 
        2130772048, 
        2130772049, 
        2130772050, 
        2130772051, 
        2130772052, 
        2130772053, 
        2130772054, 
        2130772055, 
        2130772056, 
        2130772057, 
        2130772058, 
        2130772059, 
        2130772060, 
        2130772061, 
        2130772062, 
        2130772063, 
        2130772064, 
        2130772065, 
        2130772066, 
        2130772067, 
        2130772068, 
        2130772069, 
        2130772070, 
        2130772071, 
        2130772072, 
        2130772073, 
        2130772074, 
        2130772075, 
        2130772076, 
        2130772077, 
        2130772078
    };
    /**
     * MirrorableImageView_mirrorState is 0 and pairs with the single id 2130772079.
     */
    public static final int   MirrorableImageView_mirrorState = 0x00000000;
    public static final int[] MirrorableImageView = new int[] {
        2130772079
    };
    /**
     * OverlayImageView has fourteen indices, 0 to 0x0d. Its photo_ and overlay_ padding families
     * each hold a combined value followed by Left, Top, Right and Bottom.
     */
    public static final int   OverlayImageView_cornerRadius = 0x00000000;
    public static final int   OverlayImageView_cornerColor = 0x00000001;
    public static final int   OverlayImageView_cornerShaderMode = 0x00000002;
    public static final int   OverlayImageView_overlay = 0x00000003;
    public static final int   OverlayImageView_photo_padding = 0x00000004;
    public static final int   OverlayImageView_photo_paddingLeft = 0x00000005;
    public static final int   OverlayImageView_photo_paddingTop = 0x00000006;
    public static final int   OverlayImageView_photo_paddingRight = 0x00000007;
    public static final int   OverlayImageView_photo_paddingBottom = 0x00000008;
    /**
     * overlay_padding is 9, and overlay_paddingBottom, at 0x0d (13), is the last slot.
     */
    public static final int   OverlayImageView_overlay_padding = 0x00000009;
    public static final int   OverlayImageView_overlay_paddingLeft = 0x0000000a;
    public static final int   OverlayImageView_overlay_paddingTop = 0x0000000b;
    public static final int   OverlayImageView_overlay_paddingRight = 0x0000000c;
    public static final int   OverlayImageView_overlay_paddingBottom = 0x0000000d;
    /**
     * The last entry, 2130772080 + 13 = 2130772093, is the one read by
     * OverlayImageView_overlay_paddingBottom.
     */
    public static final int[] OverlayImageView = new int[] {
        2130772080, 
        2130772081, 
        2130772082, 
        2130772083, 
        2130772084, 
        2130772085, 
        2130772086, 
        2130772087, 
        2130772088, 
        2130772089, 
        2130772090, 
        2130772091, 
        2130772092, 
        2130772093
    };
    /**
     * PartlyRoundedButton_buttonType is 0 and pairs with id 2130772094.
     */
    public static final int   PartlyRoundedButton_buttonType = 0x00000000;
    public static final int[] PartlyRoundedButton = new int[] {
        2130772094
    };
    /**
     * The seven indices run 0 to 6, so PathListView_forwardTouchOnPadding, at 6, reads 2130772101.
     */
    public static final int   PathListView_firstHeaderDivider = 0x00000000;
    public static final int   PathListView_firstFooterDivider = 0x00000001;
    public static final int   PathListView_headerDivider = 0x00000002;
    public static final int   PathListView_footerDivider = 0x00000003;
    public static final int   PathListView_drawOnlyFirstHeaderDivider = 0x00000004;
    public static final int   PathListView_drawOnlyFirstFooterDivider = 0x00000005;
    public static final int   PathListView_forwardTouchOnPadding = 0x00000006;
    public static final int[] PathListView = new int[] {
        2130772095, 
        2130772096, 
        2130772097, 
        2130772098, 
        2130772099, 
        2130772100, 
        2130772101
    };
    /**
     * PathTheme_fitsSystemWindowHelper_sidesEnabled belongs to PathTheme and has index 2, unlike
     * FitsSystemWindowsHelper_sidesEnabled, which has index 1, although the names overlap. Each
     * index selects the right attribute only with its own group's array.
     */
    public static final int   PathTheme_mainBackground = 0x00000000;
    public static final int   PathTheme_divider = 0x00000001;
    public static final int   PathTheme_fitsSystemWindowHelper_sidesEnabled = 0x00000002;
    public static final int[] PathTheme = new int[] {
        2130772102, 
        2130772103, 
        2130772104
    };
    /**
     * PhoneCountrySelectorFragment_countrySelectorColor is 0 and reads the one id, 2130772105.
     */
    public static final int   PhoneCountrySelectorFragment_countrySelectorColor = 0x00000000;
    public static final int[] PhoneCountrySelectorFragment = new int[] {
        2130772105
    };
    /**
     * PinnableSectionListView_bottomSectionDivider is 2 and reads 2130772108, the third id.
     */
    public static final int   PinnableSectionListView_accordion = 0x00000000;
    public static final int   PinnableSectionListView_sectionDivider = 0x00000001;
    public static final int   PinnableSectionListView_bottomSectionDivider = 0x00000002;
    public static final int[] PinnableSectionListView = new int[] {
        2130772106, 
        2130772107, 
        2130772108
    };
    /**
     * PopoverContainer, ProgressBarView, RotateableButton and SelectableButton each hold one
     * attribute. Each index is therefore 0, and the four arrays hold ids 2130772109 through
     * 2130772112 in turn.
     */
    public static final int   PopoverContainer_clippingType = 0x00000000;
    public static final int[] PopoverContainer = new int[] {
        2130772109
    };
    public static final int   ProgressBarView_bar = 0x00000000;
    public static final int[] ProgressBarView = new int[] {
        2130772110
    };
    /**
     * RotateableButton is a separate group from com_path_views_widget_RotateableButton further
     * down. Index 0 here is state_active in a one-id array, while index 0 in the other group is
     * leftGap.
     */
    public static final int   RotateableButton_state_active = 0x00000000;
    public static final int[] RotateableButton = new int[] {
        2130772111
    };
    public static final int   SelectableButton_disabledDrawable = 0x00000000;
    public static final int[] SelectableButton = new int[] {
        2130772112
    };
    /**
     * StretchableView_which is 1 and reads the second id, 2130772114.
     */
    public static final int   StretchableView_minHeight = 0x00000000;
    public static final int   StretchableView_which = 0x00000001;
    public static final int[] StretchableView = new int[] {
        2130772113, 
        2130772114
    };
    /**
     * TabLayout_tabIndicatorHeight is 1 and reads 2130772116.
     */
    public static final int   TabLayout_tabIndicator = 0x00000000;
    public static final int   TabLayout_tabIndicatorHeight = 0x00000001;
    public static final int[] TabLayout = new int[] {
        2130772115, 
        2130772116
    };
    /**
     * TopBottomDrawableView_topDrawableHeight is 1 and reads 2130772118.
     */
    public static final int   TopBottomDrawableView_topDrawable = 0x00000000;
    public static final int   TopBottomDrawableView_topDrawableHeight = 0x00000001;
    public static final int[] TopBottomDrawableView = new int[] {
        2130772117, 
        2130772118
    };
    /**
     * UserGroupAvatar_smallHeight is 1 and reads 2130772120.
     */
    public static final int   UserGroupAvatar_smallWidth = 0x00000000;
    public static final int   UserGroupAvatar_smallHeight = 0x00000001;
    public static final int[] UserGroupAvatar = new int[] {
        2130772119, 
        2130772120
    };
    /**
     * The constant name puts android_ before the attribute name, and the array entry is
     * android.R.attr.gravity, a framework attribute id rather than one from the consecutive run.
     * Index 0 therefore reads the standard android:gravity value set in the layout XML.
     */
    public static final int   WrapViewsLayout_android_gravity = 0x00000000;
    public static final int[] WrapViewsLayout = new int[] {
        android.R.attr.gravity
    };
    /**
     * Group names with package-style prefixes, such as com_path_views_WorkoutMapMarker, are plain
     * identifiers. Its single index, workoutMarkerType, is 0 and pairs with id 2130772121, which
     * resumes the consecutive run right after UserGroupAvatar's last id.
     */
    public static final int   com_path_views_WorkoutMapMarker_workoutMarkerType = 0x00000000;
    public static final int[] com_path_views_WorkoutMapMarker = new int[] {
        2130772121
    };
    /**
     * The eight indices run 0 to 7. leftGap, rightGap, topGap and bottomGap take 0 to 3, then
     * btnBackground, stateListener, pivotX and pivotY take 4 to 7.
     */
    public static final int   com_path_views_widget_RotateableButton_leftGap = 0x00000000;
    public static final int   com_path_views_widget_RotateableButton_rightGap = 0x00000001;
    public static final int   com_path_views_widget_RotateableButton_topGap = 0x00000002;
    public static final int   com_path_views_widget_RotateableButton_bottomGap = 0x00000003;
    public static final int   com_path_views_widget_RotateableButton_btnBackground = 0x00000004;
    public static final int   com_path_views_widget_RotateableButton_stateListener = 0x00000005;
    public static final int   com_path_views_widget_RotateableButton_pivotX = 0x00000006;
    public static final int   com_path_views_widget_RotateableButton_pivotY = 0x00000007;
    /**
     * For example, btnBackground at 4 reads 2130772122 + 4 = 2130772126, and pivotY at 7 reads
     * 2130772129.
     */
    public static final int[] com_path_views_widget_RotateableButton = new int[] {
        2130772122, 
        2130772123, 
        2130772124, 
        2130772125, 
        2130772126, 
        2130772127, 
        2130772128, 
        2130772129
    };
    /**
     * com_facebook_friend_picker_fragment_multi_select is 0 and pairs with id 2130772130.
     */
    public static final int   com_facebook_friend_picker_fragment_multi_select = 0x00000000;
    public static final int[] com_facebook_friend_picker_fragment = new int[] {
        2130772130
    };
    /**
     * The five indices run 0 to 4, so horizontal_alignment, at 4, reads 2130772135, the last of
     * the five ids.
     */
    public static final int   com_facebook_like_view_foreground_color = 0x00000000;
    public static final int   com_facebook_like_view_object_id = 0x00000001;
    public static final int   com_facebook_like_view_style = 0x00000002;
    public static final int   com_facebook_like_view_auxiliary_view_position = 0x00000003;
    public static final int   com_facebook_like_view_horizontal_alignment = 0x00000004;
    public static final int[] com_facebook_like_view = new int[] {
        2130772131, 
        2130772132, 
        2130772133, 
        2130772134, 
        2130772135
    };
    /**
     * com_facebook_login_view_logout_text is 3 and reads 2130772139, the fourth of the four ids.
     */
    public static final int   com_facebook_login_view_confirm_logout = 0x00000000;
    public static final int   com_facebook_login_view_fetch_user_info = 0x00000001;
    public static final int   com_facebook_login_view_login_text = 0x00000002;
    public static final int   com_facebook_login_view_logout_text = 0x00000003;
    public static final int[] com_facebook_login_view = new int[] {
        2130772136, 
        2130772137, 
        2130772138, 
        2130772139
    };
    /**
     * The seven indices run 0 to 6, so done_button_background, at 6, reads 2130772146. This group
     * is separate from the friend and place picker groups, and its indices apply only to
     * com_facebook_picker_fragment.
     */
    public static final int   com_facebook_picker_fragment_show_pictures = 0x00000000;
    public static final int   com_facebook_picker_fragment_extra_fields = 0x00000001;
    public static final int   com_facebook_picker_fragment_show_title_bar = 0x00000002;
    public static final int   com_facebook_picker_fragment_title_text = 0x00000003;
    public static final int   com_facebook_picker_fragment_done_button_text = 0x00000004;
    public static final int   com_facebook_picker_fragment_title_bar_background = 0x00000005;
    public static final int   com_facebook_picker_fragment_done_button_background = 0x00000006;
    public static final int[] com_facebook_picker_fragment = new int[] {
        2130772140, 
        2130772141, 
        2130772142, 
        2130772143, 
        2130772144, 
        2130772145, 
        2130772146
    };
    /**
     * com_facebook_place_picker_fragment_show_search_box is 3 and reads 2130772150.
     */
    public static final int   com_facebook_place_picker_fragment_radius_in_meters = 0x00000000;
    public static final int   com_facebook_place_picker_fragment_results_limit = 0x00000001;
    public static final int   com_facebook_place_picker_fragment_search_text = 0x00000002;
    public static final int   com_facebook_place_picker_fragment_show_search_box = 0x00000003;
    public static final int[] com_facebook_place_picker_fragment = new int[] {
        2130772147, 
        2130772148, 
        2130772149, 
        2130772150
    };
    /**
     * com_facebook_profile_picture_view_is_cropped is 1 and reads 2130772152, the highest id in
     * the consecutive run.
     */
    public static final int   com_facebook_profile_picture_view_preset_size = 0x00000000;
    public static final int   com_facebook_profile_picture_view_is_cropped = 0x00000001;
    public static final int[] com_facebook_profile_picture_view = new int[] {
        2130772151, 
        2130772152
    };
}
