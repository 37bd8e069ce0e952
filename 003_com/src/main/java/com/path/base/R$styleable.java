package com.path.base;

/**
 * Holds, for each styleable, an array of attribute resource ids and one index constant per
 * attribute giving that attribute's position in the array. The arrays are passed to
 * obtainStyledAttributes, and the index constants then read the returned TypedArray, so an index
 * only means something against the array named by its own prefix. The int constants are
 * compile-time constants that javac copies into callers, so a caller built against other values
 * keeps the old ones until it is recompiled.
 */
public final class R$styleable
{

    /**
     * The ids within each array rise in order, and the index constants follow that id order, not
     * the order in which the fields are declared, which is by name. For example,
     * BadgedActionItem_icon is 0 and so names 2130771971, while badgeCount at 1 names 2130771972.
     */
    public static final int BadgedActionItem[] = {
        2130771971, 2130771972, 2130771973
    };
    public static final int BadgedActionItem_badgeCount = 1;
    public static final int BadgedActionItem_forceSquareSize = 2;
    public static final int BadgedActionItem_icon = 0;
    /**
     * Ten entries, so BasicButton indices run 0 to 9; buttonCornerRadius at 9 is the last slot.
     */
    public static final int BasicButton[] = {
        2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983
    };
    public static final int BasicButton_alphaOnPressed = 8;
    public static final int BasicButton_buttonColorSelector = 5;
    public static final int BasicButton_buttonCornerRadius = 9;
    public static final int BasicButton_buttonTextColorSelector = 6;
    public static final int BasicButton_disabledButtonColor = 2;
    public static final int BasicButton_disabledButtonTextColor = 3;
    public static final int BasicButton_normalButtonColor = 0;
    public static final int BasicButton_pressedButtonColor = 1;
    public static final int BasicButton_pressedButtonTextColor = 4;
    public static final int BasicButton_stroke = 7;
    public static final int BottomDrawableView[] = {
        2130771984, 2130771985, 2130771986
    };
    public static final int BottomDrawableView_bottomDrawable = 0;
    public static final int BottomDrawableView_bottomDrawableHeight = 1;
    public static final int BottomDrawableView_foregroundDrawable = 2;
    public static final int BubbleEditText[] = {
        2130771987, 2130771988, 2130771989
    };
    public static final int BubbleEditText_bubbleLayout = 1;
    public static final int BubbleEditText_editTextLayout = 0;
    public static final int BubbleEditText_showSeparator = 2;
    public static final int BubbleViewContainer[] = {
        2130771990
    };
    public static final int BubbleViewContainer_maxRows = 0;
    public static final int CacheableProfilePhotoWithReaction[] = {
        2130771991, 2130771992
    };
    public static final int CacheableProfilePhotoWithReaction_reaction_height = 1;
    public static final int CacheableProfilePhotoWithReaction_reaction_width = 0;
    public static final int CameraPreviewView[] = {
        2130771993, 2130771994, 2130771995
    };
    public static final int CameraPreviewView_forceResize = 1;
    public static final int CameraPreviewView_overlayLayout = 0;
    public static final int CameraPreviewView_previewGravity = 2;
    public static final int ChooserLayout[] = {
        2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002
    };
    public static final int ChooserLayout_angleIndexOffset = 5;
    public static final int ChooserLayout_chooserItemOffsetY = 6;
    public static final int ChooserLayout_isCircular = 4;
    public static final int ChooserLayout_maxAngle = 1;
    public static final int ChooserLayout_maxRadius = 2;
    public static final int ChooserLayout_minAngle = 0;
    public static final int ChooserLayout_undershoot = 3;
    public static final int FastTextView[] = {
        2130772003
    };
    public static final int FastTextView_minFastTextHeight = 0;
    public static final int FitsSystemWindowsHelper[] = {
        2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011
    };
    public static final int FitsSystemWindowsHelper_alwaysAddSystemUI = 7;
    public static final int FitsSystemWindowsHelper_applyMostRecentInsets = 6;
    public static final int FitsSystemWindowsHelper_extraPaddingBottom = 3;
    public static final int FitsSystemWindowsHelper_extraPaddingBottomByView = 5;
    public static final int FitsSystemWindowsHelper_extraPaddingTop = 2;
    public static final int FitsSystemWindowsHelper_extraPaddingTopByView = 4;
    public static final int FitsSystemWindowsHelper_fitType = 0;
    public static final int FitsSystemWindowsHelper_sidesEnabled = 1;
    public static final int LoadingImageView[] = {
        2130772012, 2130772013, 2130772014
    };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    /**
     * Sixteen entries, so MapAttrs indices run 0 to 15; mapType takes the first slot and
     * uiMapToolbar the last.
     */
    public static final int MapAttrs[] = {
        2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 
        2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030
    };
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
    /**
     * Forty-eight entries across five rows, so MediaView indices run 0 to 47. Each media kind has
     * a block of five consecutive slots in the order padding, Left, Top, Right, Bottom; for
     * example, music_padding is 3 and music_paddingBottom is 7. The overlay padding blocks keep
     * the same order, as book_overlayPadding 43 through book_overlayPaddingBottom 47 shows.
     */
    public static final int MediaView[] = {
        2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 
        2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 
        2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 
        2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 
        2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078
    };
    public static final int MediaView_book_overlay = 1;
    public static final int MediaView_book_overlayPadding = 43;
    public static final int MediaView_book_overlayPaddingBottom = 47;
    public static final int MediaView_book_overlayPaddingLeft = 44;
    public static final int MediaView_book_overlayPaddingRight = 46;
    public static final int MediaView_book_overlayPaddingTop = 45;
    public static final int MediaView_book_padding = 18;
    public static final int MediaView_book_paddingBottom = 22;
    public static final int MediaView_book_paddingLeft = 19;
    public static final int MediaView_book_paddingRight = 21;
    public static final int MediaView_book_paddingTop = 20;
    public static final int MediaView_movie_overlay = 2;
    public static final int MediaView_movie_overlayPadding = 33;
    public static final int MediaView_movie_overlayPaddingBottom = 37;
    public static final int MediaView_movie_overlayPaddingLeft = 34;
    public static final int MediaView_movie_overlayPaddingRight = 36;
    public static final int MediaView_movie_overlayPaddingTop = 35;
    public static final int MediaView_movie_padding = 8;
    public static final int MediaView_movie_paddingBottom = 12;
    public static final int MediaView_movie_paddingLeft = 9;
    public static final int MediaView_movie_paddingRight = 11;
    public static final int MediaView_movie_paddingTop = 10;
    public static final int MediaView_music_overlay = 0;
    public static final int MediaView_music_overlayPadding = 28;
    public static final int MediaView_music_overlayPaddingBottom = 32;
    public static final int MediaView_music_overlayPaddingLeft = 29;
    public static final int MediaView_music_overlayPaddingRight = 31;
    public static final int MediaView_music_overlayPaddingTop = 30;
    public static final int MediaView_music_padding = 3;
    public static final int MediaView_music_paddingBottom = 7;
    public static final int MediaView_music_paddingLeft = 4;
    public static final int MediaView_music_paddingRight = 6;
    public static final int MediaView_music_paddingTop = 5;
    public static final int MediaView_shop_padding = 23;
    public static final int MediaView_shop_paddingBottom = 27;
    public static final int MediaView_shop_paddingLeft = 24;
    public static final int MediaView_shop_paddingRight = 26;
    public static final int MediaView_shop_paddingTop = 25;
    /**
     * Only music, book and movie have an overlay index (0 to 2); tv and shop have padding indices
     * only, and shop has no overlay padding either.
     */
    public static final int MediaView_tv_overlayPadding = 38;
    public static final int MediaView_tv_overlayPaddingBottom = 42;
    public static final int MediaView_tv_overlayPaddingLeft = 39;
    public static final int MediaView_tv_overlayPaddingRight = 41;
    public static final int MediaView_tv_overlayPaddingTop = 40;
    public static final int MediaView_tv_padding = 13;
    public static final int MediaView_tv_paddingBottom = 17;
    public static final int MediaView_tv_paddingLeft = 14;
    public static final int MediaView_tv_paddingRight = 16;
    public static final int MediaView_tv_paddingTop = 15;
    /**
     * Fourteen entries, so indices run 0 to 13. Photo padding fills 4 to 8 and overlay padding
     * fills 9 to 13, in the same side order as MediaView.
     */
    public static final int OverlayImageView[] = {
        2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 
        2130772090, 2130772091, 2130772092, 2130772093
    };
    public static final int OverlayImageView_cornerColor = 1;
    public static final int OverlayImageView_cornerRadius = 0;
    public static final int OverlayImageView_cornerShaderMode = 2;
    public static final int OverlayImageView_overlay = 3;
    public static final int OverlayImageView_overlay_padding = 9;
    public static final int OverlayImageView_overlay_paddingBottom = 13;
    public static final int OverlayImageView_overlay_paddingLeft = 10;
    public static final int OverlayImageView_overlay_paddingRight = 12;
    public static final int OverlayImageView_overlay_paddingTop = 11;
    public static final int OverlayImageView_photo_padding = 4;
    public static final int OverlayImageView_photo_paddingBottom = 8;
    public static final int OverlayImageView_photo_paddingLeft = 5;
    public static final int OverlayImageView_photo_paddingRight = 7;
    public static final int OverlayImageView_photo_paddingTop = 6;
    public static final int PartlyRoundedButton[] = {
        2130772094
    };
    public static final int PartlyRoundedButton_buttonType = 0;
    public static final int PathListView[] = {
        2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101
    };
    public static final int PathListView_drawOnlyFirstFooterDivider = 5;
    public static final int PathListView_drawOnlyFirstHeaderDivider = 4;
    public static final int PathListView_firstFooterDivider = 1;
    public static final int PathListView_firstHeaderDivider = 0;
    public static final int PathListView_footerDivider = 3;
    public static final int PathListView_forwardTouchOnPadding = 6;
    public static final int PathListView_headerDivider = 2;
    /**
     * PathTheme_fitsSystemWindowHelper_sidesEnabled indexes this three-entry array. It is distinct
     * from FitsSystemWindowsHelper_sidesEnabled, which is index 1 of the eight-entry
     * FitsSystemWindowsHelper array. The ids also differ (2130772104 here, 2130772005 there), so
     * the two are not interchangeable.
     */
    public static final int PathTheme[] = {
        2130772102, 2130772103, 2130772104
    };
    public static final int PathTheme_divider = 1;
    public static final int PathTheme_fitsSystemWindowHelper_sidesEnabled = 2;
    public static final int PathTheme_mainBackground = 0;
    public static final int PhoneCountrySelectorFragment[] = {
        2130772105
    };
    public static final int PhoneCountrySelectorFragment_countrySelectorColor = 0;
    public static final int PinnableSectionListView[] = {
        2130772106, 2130772107, 2130772108
    };
    public static final int PinnableSectionListView_accordion = 0;
    public static final int PinnableSectionListView_bottomSectionDivider = 2;
    public static final int PinnableSectionListView_sectionDivider = 1;
    public static final int PopoverContainer[] = {
        2130772109
    };
    public static final int PopoverContainer_clippingType = 0;
    public static final int ProgressBarView[] = {
        2130772110
    };
    public static final int ProgressBarView_bar = 0;
    /**
     * This RotateableButton array has one entry, state_active. The gap, pivot and background
     * attributes belong to the separate com_path_views_widget_RotateableButton array, so index 0
     * here must not be used against that array, where 0 means leftGap.
     */
    public static final int RotateableButton[] = {
        2130772111
    };
    public static final int RotateableButton_state_active = 0;
    public static final int SelectableButton[] = {
        2130772112
    };
    public static final int SelectableButton_disabledDrawable = 0;
    public static final int StretchableView[] = {
        2130772113, 2130772114
    };
    public static final int StretchableView_minHeight = 0;
    public static final int StretchableView_which = 1;
    public static final int TabLayout[] = {
        2130772115, 2130772116
    };
    public static final int TabLayout_tabIndicator = 0;
    public static final int TabLayout_tabIndicatorHeight = 1;
    public static final int TopBottomDrawableView[] = {
        2130772117, 2130772118
    };
    public static final int TopBottomDrawableView_topDrawable = 0;
    public static final int TopBottomDrawableView_topDrawableHeight = 1;
    public static final int UserGroupAvatar[] = {
        2130772119, 2130772120
    };
    public static final int UserGroupAvatar_smallHeight = 1;
    public static final int UserGroupAvatar_smallWidth = 0;
    /**
     * The single entry is the platform gravity attribute, as the android_gravity suffix shows, so
     * layouts set it as android:gravity rather than under the app namespace.
     */
    public static final int WrapViewsLayout[] = {
        0x10100af
    };
    public static final int WrapViewsLayout_android_gravity = 0;
    public static final int com_facebook_friend_picker_fragment[] = {
        2130772130
    };
    public static final int com_facebook_friend_picker_fragment_multi_select = 0;
    public static final int com_facebook_like_view[] = {
        2130772131, 2130772132, 2130772133, 2130772134, 2130772135
    };
    public static final int com_facebook_like_view_auxiliary_view_position = 3;
    public static final int com_facebook_like_view_foreground_color = 0;
    public static final int com_facebook_like_view_horizontal_alignment = 4;
    public static final int com_facebook_like_view_object_id = 1;
    public static final int com_facebook_like_view_style = 2;
    public static final int com_facebook_login_view[] = {
        2130772136, 2130772137, 2130772138, 2130772139
    };
    public static final int com_facebook_login_view_confirm_logout = 0;
    public static final int com_facebook_login_view_fetch_user_info = 1;
    public static final int com_facebook_login_view_login_text = 2;
    public static final int com_facebook_login_view_logout_text = 3;
    public static final int com_facebook_picker_fragment[] = {
        2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146
    };
    public static final int com_facebook_picker_fragment_done_button_background = 6;
    public static final int com_facebook_picker_fragment_done_button_text = 4;
    public static final int com_facebook_picker_fragment_extra_fields = 1;
    public static final int com_facebook_picker_fragment_show_pictures = 0;
    public static final int com_facebook_picker_fragment_show_title_bar = 2;
    public static final int com_facebook_picker_fragment_title_bar_background = 5;
    public static final int com_facebook_picker_fragment_title_text = 3;
    public static final int com_facebook_place_picker_fragment[] = {
        2130772147, 2130772148, 2130772149, 2130772150
    };
    public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
    public static final int com_facebook_place_picker_fragment_results_limit = 1;
    public static final int com_facebook_place_picker_fragment_search_text = 2;
    public static final int com_facebook_place_picker_fragment_show_search_box = 3;
    public static final int com_facebook_profile_picture_view[] = {
        2130772151, 2130772152
    };
    public static final int com_facebook_profile_picture_view_is_cropped = 1;
    public static final int com_facebook_profile_picture_view_preset_size = 0;
    /**
     * This field is declared after the com_facebook arrays because of name order, although its id
     * (2130772121) and those of the RotateableButton array below (2130772122 to 2130772129) are
     * lower than theirs.
     */
    public static final int com_path_views_WorkoutMapMarker[] = {
        2130772121
    };
    public static final int com_path_views_WorkoutMapMarker_workoutMarkerType = 0;
    /**
     * Eight entries, indices 0 to 7. The four gaps take 0 to 3 in left, right, top, bottom order,
     * followed by btnBackground, stateListener, pivotX and pivotY.
     */
    public static final int com_path_views_widget_RotateableButton[] = {
        2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129
    };
    public static final int com_path_views_widget_RotateableButton_bottomGap = 3;
    public static final int com_path_views_widget_RotateableButton_btnBackground = 4;
    public static final int com_path_views_widget_RotateableButton_leftGap = 0;
    public static final int com_path_views_widget_RotateableButton_pivotX = 6;
    public static final int com_path_views_widget_RotateableButton_pivotY = 7;
    public static final int com_path_views_widget_RotateableButton_rightGap = 1;
    public static final int com_path_views_widget_RotateableButton_stateListener = 5;
    public static final int com_path_views_widget_RotateableButton_topGap = 2;
}
