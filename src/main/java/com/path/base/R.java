package com.path.base;

public final class R {
    public static final class dimen {
        public static final int add_friend_button_min_width = 2131492865;
        public static final int alphabetic_list_item_height = 2131492866;
        public static final int alphabetic_list_section_height = 2131492867;
        public static final int alphabetic_list_section_padding_bottom = 2131492868;
        public static final int avatar_height = 2131492869;
        public static final int avatar_width = 2131492870;
        public static final int basic_button_radius = 2131492871;
        public static final int book_artwork_wrapper_height = 2131492872;
        public static final int book_artwork_wrapper_width = 2131492873;
        public static final int bubble_flat_padding = 2131492874;
        public static final int bubble_item_divider_height = 2131492875;
        public static final int camera_button_margin = 2131492876;
        public static final int camera_filter_list_first_element_list_padding = 2131492877;
        public static final int camera_filter_list_height = 2131492878;
        public static final int camera_focus_indicator_size = 2131492879;
        public static final int camera_new_lens_list_height = 2131492880;
        public static final int camera_new_ticker_margin = 2131492881;
        public static final int camera_new_toolbar_height = 2131492882;
        public static final int camera_preview_wrapper_height = 2131492883;
        public static final int camera_toolbar_shadow_height = 2131492884;
        public static final int chat_chooser_fan_offset_x = 2131492885;
        public static final int chat_chooser_fan_offset_y = 2131492886;
        public static final int chat_map_padding = 2131492887;
        public static final int chat_msg_movie_inner_padding = 2131493154;
        public static final int chat_msg_music_inner_padding = 2131493155;
        public static final int chat_msg_sticker_margin_incoming_left = 2131493156;
        public static final int chat_msg_sticker_margin_outgoing_right = 2131493157;
        public static final int chat_sticker_keyboard_dots_height = 2131492903;
        public static final int chat_sticker_keyboard_inter_row_gap = 2131492904;
        public static final int chat_sticker_keyboard_item_height = 2131492905;
        public static final int chat_sticker_keyboard_item_width = 2131492906;
        public static final int chat_sticker_keyboard_left_right_margin = 2131492907;
        public static final int chat_sticker_keyboard_new_prod_indicator_height = 2131492908;
        public static final int chat_sticker_keyboard_new_prod_indicator_width = 2131492909;
        public static final int chat_sticker_keyboard_one_row_height = 2131492910;
        public static final int chat_sticker_keyboard_selected_caret_height = 2131492911;
        public static final int chat_sticker_keyboard_selected_caret_width = 2131492912;
        public static final int chat_sticker_keyboard_tab_height = 2131492913;
        public static final int chat_sticker_keyboard_tab_width = 2131492914;
        public static final int chat_sticker_keyboard_two_rows_height = 2131492915;
        public static final int chooser_button_height = 2131492916;
        public static final int chooser_button_width = 2131492917;
        public static final int chooser_item_size = 2131492918;
        public static final int clock_scroller_digital_date_top_margin = 2131493158;
        public static final int clock_scroller_digital_time_top_margin = 2131493159;
        public static final int com_facebook_likeboxcountview_border_radius = 2131492919;
        public static final int com_facebook_likeboxcountview_border_width = 2131492920;
        public static final int com_facebook_likeboxcountview_caret_height = 2131492921;
        public static final int com_facebook_likeboxcountview_caret_width = 2131492922;
        public static final int com_facebook_likeboxcountview_text_padding = 2131492923;
        public static final int com_facebook_likeboxcountview_text_size = 2131492924;
        public static final int com_facebook_likebutton_compound_drawable_padding = 2131492925;
        public static final int com_facebook_likebutton_padding_bottom = 2131492926;
        public static final int com_facebook_likebutton_padding_left = 2131492927;
        public static final int com_facebook_likebutton_padding_right = 2131492928;
        public static final int com_facebook_likebutton_padding_top = 2131492929;
        public static final int com_facebook_likebutton_text_size = 2131492930;
        public static final int com_facebook_likeview_edge_padding = 2131492931;
        public static final int com_facebook_likeview_internal_padding = 2131492932;
        public static final int com_facebook_likeview_text_size = 2131492933;
        public static final int com_facebook_loginview_compound_drawable_padding = 2131492934;
        public static final int com_facebook_loginview_padding_bottom = 2131492935;
        public static final int com_facebook_loginview_padding_left = 2131492936;
        public static final int com_facebook_loginview_padding_right = 2131492937;
        public static final int com_facebook_loginview_padding_top = 2131492938;
        public static final int com_facebook_loginview_text_size = 2131492939;
        public static final int com_facebook_picker_divider_width = 2131493153;
        public static final int com_facebook_picker_place_image_size = 2131492940;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131492941;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131492942;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131492943;
        public static final int com_facebook_tooltip_horizontal_padding = 2131492944;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131492945;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131492946;
        public static final int comment_bubble_margin_top = 2131492947;
        public static final int comment_item_user_photo_bottom_padding = 2131492948;
        public static final int comment_item_user_photo_height = 2131492949;
        public static final int comment_item_user_photo_width = 2131492950;
        public static final int compose_place_map_height = 2131492951;
        public static final int corners_radius_feed_photo = 2131492955;
        public static final int corners_radius_media_image = 2131492956;
        public static final int corners_radius_user_photo = 2131492957;
        public static final int dashboard_dot_margin = 2131492958;
        public static final int dashboard_dot_shadow_offset = 2131492959;
        public static final int dashboard_dot_shadow_radius = 2131492960;
        public static final int dashboard_dot_stroke_width = 2131492961;
        public static final int debug_scroll_image_loader_edit_text_width = 2131492962;
        public static final int divider_on_beige_height = 2131492963;
        public static final int dropdown_margin_left = 2131492964;
        public static final int emotion_picker_comment_margin = 2131492965;
        public static final int emotion_picker_deluxe_face_height = 2131492966;
        public static final int emotion_picker_deluxe_face_row_height = 2131492967;
        public static final int emotion_picker_deluxe_face_row_width = 2131492968;
        public static final int emotion_picker_deluxe_face_width = 2131492969;
        public static final int emotion_picker_deluxe_max_height = 2131492970;
        public static final int emotion_picker_deluxe_vertical_offset = 2131493160;
        public static final int emotion_picker_deluxe_width = 2131492971;
        public static final int emotion_picker_face_height = 2131492972;
        public static final int emotion_picker_face_width = 2131492973;
        public static final int emotion_picker_perm_height = 2131492974;
        public static final int emotion_picker_perm_offset_x = 2131492975;
        public static final int emotion_picker_perm_offset_y = 2131492976;
        public static final int emotion_picker_perm_width = 2131492977;
        public static final int favorite_tutorial_card_margin_bottom = 2131492978;
        public static final int favorite_tutorial_card_margin_dots = 2131492979;
        public static final int favorite_tutorial_card_margin_left = 2131492980;
        public static final int favorite_tutorial_card_margin_right = 2131492981;
        public static final int favorite_tutorial_card_margin_top = 2131492982;
        public static final int favorite_tutorial_image_height = 2131492983;
        public static final int favorite_tutorial_image_width = 2131492984;
        public static final int feed_author_height = 2131492985;
        public static final int feed_author_left_margin = 2131492986;
        public static final int feed_author_right_margin = 2131492987;
        public static final int feed_author_top_margin = 2131492988;
        public static final int feed_author_width = 2131492989;
        public static final int feed_clock_face_canvas_size = 2131492990;
        public static final int feed_clock_spacer_width_12hour = 2131492991;
        public static final int feed_clock_spacer_width_24hour = 2131492992;
        public static final int feed_comment_divider_height = 2131492993;
        public static final int feed_comment_gap_after_photo = 2131492994;
        public static final int feed_comment_photo_top_margin = 2131492995;
        public static final int feed_comments_left_margin = 2131492996;
        public static final int feed_cover_dot_max_height = 2131492997;
        public static final int feed_cover_pull_container_min_height = 2131492998;
        public static final int feed_dot_canvas_size = 2131492999;
        public static final int feed_dot_icon_offset_left = 2131493000;
        public static final int feed_dot_icon_offset_top = 2131493001;
        public static final int feed_dot_icon_size = 2131493002;
        public static final int feed_dot_margin_left = 2131493003;
        public static final int feed_dot_margin_top = 2131493004;
        public static final int feed_dot_small_offset_bottom = 2131493005;
        public static final int feed_dot_small_offset_left = 2131493006;
        public static final int feed_dot_small_offset_right = 2131493007;
        public static final int feed_dot_small_offset_top = 2131493008;
        public static final int feed_dot_small_size = 2131493009;
        public static final int feed_download_progress_height = 2131493010;
        public static final int feed_download_progress_margin = 2131493011;
        public static final int feed_emotion_row_height = 2131493012;
        public static final int feed_emotion_row_width = 2131493013;
        public static final int feed_footer_height = 2131493014;
        public static final int feed_max_attribution_width = 2131493015;
        public static final int feed_media_emotion_height = 2131493016;
        public static final int feed_media_emotion_width = 2131493017;
        public static final int feed_min_height = 2131493018;
        public static final int feed_photo_margin = 2131493019;
        public static final int feed_photo_padding = 2131493020;
        public static final int feed_play_button_size = 2131493021;
        public static final int feed_reaction_row_margin = 2131493022;
        public static final int feed_shared_emotion_button_height = 2131493023;
        public static final int feed_shared_emotion_button_width = 2131493024;
        public static final int feed_shared_partial_header_left_margin = 2131493025;
        public static final int feed_shared_partial_header_right_margin = 2131493026;
        public static final int feed_shared_partial_header_right_without_emotion = 2131493027;
        public static final int feed_shared_partial_media_height = 2131493028;
        public static final int feed_shared_partial_media_left_margin = 2131493029;
        public static final int feed_shared_partial_media_music_padding_bottom = 2131493030;
        public static final int feed_shared_partial_media_square_height = 2131493031;
        public static final int feed_shared_partial_media_top_margin = 2131493032;
        public static final int feed_shared_partial_media_width = 2131493033;
        public static final int feed_shared_partial_no_comment_bottom_margin = 2131493034;
        public static final int feed_suggestion_item_default = 2131493035;
        public static final int feed_suggestion_item_user = 2131493036;
        public static final int feed_thought_emotion_height = 2131493037;
        public static final int feed_thought_emotion_width = 2131493038;
        public static final int feed_thought_left_margin = 2131493161;
        public static final int fof_tutorial_image_size = 2131493039;
        public static final int gps_run_map_margin = 2131493162;
        public static final int home_friends_item_bubble_photo_height = 2131493040;
        public static final int home_friends_item_cover_scaled_height = 2131493041;
        public static final int home_friends_item_cover_scaled_width = 2131493042;
        public static final int home_friends_search_additional_padding_left = 2131493043;
        public static final int home_friends_search_height = 2131493044;
        public static final int home_friends_sticker_margin_left = 2131493045;
        public static final int list_header_item_height = 2131493046;
        public static final int list_item_height = 2131493047;
        public static final int list_item_height_with_divider = 2131493048;
        public static final int list_item_padding = 2131493049;
        public static final int list_item_padding_half = 2131493050;
        public static final int list_item_padding_with_divider_bottom = 2131493051;
        public static final int list_item_text_padding = 2131493052;
        public static final int map_container_height = 2131493054;
        public static final int map_marker_size = 2131493055;
        public static final int media_artwork_wrapper_width = 2131493056;
        public static final int media_card_half_width = 2131493057;
        public static final int media_card_max_height = 2131493058;
        public static final int media_card_min_padding_space = 2131493059;
        public static final int media_card_width = 2131493060;
        public static final int media_frame_margin_bottom = 2131493163;
        public static final int media_offset_from_end = 2131493061;
        public static final int medium_font = 2131493062;
        public static final int mixed_feed_avatar_width = 2131493064;
        public static final int movie_artwork_wrapper_height = 2131493065;
        public static final int movie_artwork_wrapper_width = 2131493066;
        public static final int music_artwork_wrapper_height = 2131493067;
        public static final int music_artwork_wrapper_width = 2131493068;
        public static final int nike_gps_popup_offset_x = 2131493190;
        public static final int nike_gps_popup_offset_y = 2131493191;
        public static final int notification_emotion_horizontal_padding = 2131493069;
        public static final int notification_emotions_left_padding = 2131493070;
        public static final int notification_user_photo_width = 2131493071;
        public static final int nux_add_friend_list_item_height = 2131493072;
        public static final int nux_button_radius = 2131493073;
        public static final int nux_button_radius_15 = 2131493074;
        public static final int nux_card_padding = 2131493164;
        public static final int nux_info_login_password_peek_width = 2131493075;
        public static final int nux_view_title_margin_bottom = 2131493165;
        public static final int nux_view_welcome_dots_margin_bottom = 2131493166;
        public static final int nux_welcome_image_description_font_size = 2131493167;
        public static final int nux_welcome_image_title_font_size = 2131493168;
        public static final int nux_welcome_logo_margin_top = 2131493169;
        public static final int nux_welcome_pane_caption_margin_top = 2131493170;
        public static final int pause_button_horizontal_padding = 2131493076;
        public static final int permalink_activity_feed_item_left_margin = 2131493077;
        public static final int place_icon_size = 2131493078;
        public static final int place_map_bounds_padding = 2131493079;
        public static final int play_button_left_padding = 2131493080;
        public static final int play_button_right_padding = 2131493081;
        public static final int play_button_vertical_padding = 2131493082;
        public static final int popover_red_gradient_size = 2131493083;
        public static final int premium_badge_padding_from_text = 2131493084;
        public static final int premium_popover_rows_margin = 2131493085;
        public static final int product_description_heading_bottom_margin = 2131493086;
        public static final int product_popup_container_padding = 2131493087;
        public static final int product_popup_dot_edge = 2131493088;
        public static final int product_popup_dot_margin = 2131493089;
        public static final int product_popup_outer_padding = 2131493090;
        public static final int product_popup_view_pager_lens_height = 2131493091;
        public static final int product_popup_view_pager_sticker_height = 2131493092;
        public static final int product_title_top_padding = 2131493093;
        public static final int qrcode_scan_area_size = 2131493094;
        public static final int qrcode_size = 2131493095;
        public static final int search_network_unavailable_padding_left = 2131493096;
        public static final int search_network_unavailable_padding_top = 2131493097;
        public static final int search_suggestion_padding_sides = 2131493098;
        public static final int search_suggestions_bubble_outer_radius = 2131493099;
        public static final int search_suggestions_bubble_radius = 2131493100;
        public static final int search_unavailable_padding_left = 2131493101;
        public static final int search_unavailable_padding_top = 2131493102;
        public static final int settings_bubble_text_key_with_layout_padding_left = 2131493103;
        public static final int settings_card_padding = 2131493104;
        public static final int settings_item_height = 2131493105;
        public static final int settings_section_margin = 2131493106;
        public static final int settings_sharing_check_margin_right = 2131493107;
        public static final int share_moment_thumbnail_max_size = 2131493108;
        public static final int sharing_author_padding_left = 2131493109;
        public static final int sharing_author_padding_right = 2131493110;
        public static final int sharing_author_padding_top = 2131493111;
        public static final int sharing_book_padding_left = 2131493112;
        public static final int sharing_book_padding_right = 2131493113;
        public static final int sharing_book_padding_top = 2131493114;
        public static final int sharing_movie_margin_left = 2131493171;
        public static final int sharing_movie_margin_top = 2131493172;
        public static final int sharing_movie_padding_right = 2131493173;
        public static final int sharing_music_margin_left = 2131493174;
        public static final int sharing_music_margin_top = 2131493175;
        public static final int sharing_music_padding_right = 2131493176;
        public static final int sharing_photo_margin_left = 2131493177;
        public static final int sharing_photo_margin_top = 2131493178;
        public static final int sharing_photo_padding_right = 2131493179;
        public static final int sharing_screen_big_margin = 2131493115;
        public static final int sharing_screen_edge_icon_padding = 2131493116;
        public static final int sharing_screen_small_margin = 2131493117;
        public static final int small_font = 2131493118;
        public static final int sortable_list_hover_line_thickness = 2131493119;
        public static final int splash_screen_actionbar_color_height = 2131493121;
        public static final int sticker_reorder_caption = 2131493122;
        public static final int sticker_reorder_item = 2131493123;
        public static final int store_bracket_margin = 2131493124;
        public static final int store_closed_icon_top_margin = 2131493125;
        public static final int store_grid_header_shelf_height = 2131493126;
        public static final int store_grid_item_hook_height = 2131493127;
        public static final int store_grid_item_icon_height = 2131493128;
        public static final int store_grid_item_icon_lens_width = 2131493129;
        public static final int store_grid_item_icon_sticker_width = 2131493130;
        public static final int store_grid_item_real_width = 2131493131;
        public static final int store_grid_item_visible_width = 2131493132;
        public static final int store_grid_product_height = 2131493133;
        public static final int store_grid_shelf_height = 2131493134;
        public static final int store_light_height = 2131493135;
        public static final int store_light_width = 2131493136;
        public static final int store_min_item_spacer_width = 2131493137;
        public static final int store_product_non_purchased_padding = 2131493138;
        public static final int store_product_purchased_padding = 2131493139;
        public static final int store_shelf_header_top_margin = 2131493140;
        public static final int timer_bottom_offset_top = 2131493180;
        public static final int timer_center_offset_left = 2131493181;
        public static final int timer_left_offset = 2131493182;
        public static final int timer_middle_offset_left = 2131493141;
        public static final int timer_middle_offset_top = 2131493183;
        public static final int timer_number_padding = 2131493184;
        public static final int timer_right_offset_left = 2131493185;
        public static final int timer_separator_offset_top = 2131493142;
        public static final int timer_separator_padding = 2131493186;
        public static final int timer_side_bottom_offset_top = 2131493187;
        public static final int timer_side_top_offset_top = 2131493188;
        public static final int timer_top_offset = 2131493143;
        public static final int tiny_avatar_height = 2131493144;
        public static final int tiny_avatar_width = 2131493145;
        public static final int user_feed_additional_offset_left = 2131493189;
        public static final int workout_cheer_outer_padding = 2131493146;
        public static final int workout_cheer_photo_padding = 2131493147;
        public static final int workout_map_big_dot_width = 2131493148;
        public static final int workout_map_headline_left_margin = 2131493149;
        public static final int workout_map_timeline_width = 2131493150;
        public static final int workout_marker_height = 2131493151;
        public static final int workout_marker_width = 2131493152;
    }

    public static final class integer {
        public static final int actionbar_title_large = 2131623936;
        public static final int actionbar_title_small = 2131623937;
        public static final int chat_max_record_duration_seconds = 2131623938;
        public static final int clock_animation_duration = 2131623939;
        public static final int emotion_picker_deluxe_hide_duration = 2131623940;
        public static final int emotion_picker_deluxe_show_duration = 2131623941;
        public static final int emotion_picker_perm_hide_duration = 2131623942;
        public static final int emotion_picker_perm_show_duration = 2131623943;
        public static final int google_play_services_version = 2131623944;
        public static final int stretchable_bottom = 2131623945;
    }
    public static final class anim {
        public static final int clock_hide = 2131034112;
        public static final int clock_show = 2131034113;
        public static final int emotion_picker_deluxe_hide = 2131034114;
        public static final int emotion_picker_deluxe_show = 2131034115;
        public static final int emotion_picker_perm_hide = 2131034116;
        public static final int emotion_picker_perm_show = 2131034117;
        public static final int fragment_fade_in = 2131034118;
        public static final int fragment_fade_out = 2131034119;
        public static final int grow_animation = 2131034120;
        public static final int no_anim = 2131034121;
        public static final int nux_slide_in_bottom = 2131034122;
        public static final int nux_slide_in_left = 2131034123;
        public static final int nux_slide_in_right = 2131034124;
        public static final int nux_slide_out_bottom = 2131034125;
        public static final int nux_slide_out_left = 2131034126;
        public static final int nux_slide_out_right = 2131034127;
        public static final int refresh_rotate = 2131034128;
        public static final int search_spinner_rotate = 2131034129;
        public static final int shrink_animation = 2131034130;
        public static final int slide_in_left = 2131034131;
        public static final int slide_in_right = 2131034132;
        public static final int slide_in_top = 2131034133;
        public static final int slide_out_bottom = 2131034134;
        public static final int slide_out_left = 2131034135;
        public static final int slide_out_right = 2131034136;
        public static final int view_fade_in = 2131034137;
        public static final int view_fade_out = 2131034138;
    }

    public static final class array {
        public static final int age_ago = 2131296256;
        public static final int age_ago_with_location = 2131296257;
        public static final int age_ago_with_location_as_placeholder = 2131296258;
        public static final int camera_blacklist_exact_match = 2131296259;
        public static final int camera_blacklist_prefix = 2131296260;
        public static final int camera_glo_blacklist = 2131296261;
        public static final int camera_texture_input_blacklist = 2131296262;
        public static final int compose_music_footer = 2131296263;
        public static final int duration = 2131296264;
        public static final int feed_nudge_list = 2131296265;
        public static final int friend_nudge_list = 2131296266;
        public static final int general_age = 2131296267;
        public static final int nux_family_contact_display_names = 2131296268;
        public static final int nux_family_contact_first_names = 2131296269;
        public static final int nux_family_contact_last_names = 2131296270;
        public static final int permalink_nudge_list = 2131296271;
        public static final int sleep_dialog_duration = 2131296272;
    }

    public static final class attr {
        public static final int accordion = 2130772106;
        public static final int alphaOnPressed = 2130771982;
        public static final int alwaysAddSystemUI = 2130772011;
        public static final int angleIndexOffset = 2130772001;
        public static final int applyMostRecentInsets = 2130772010;
        public static final int auxiliary_view_position = 2130772134;
        public static final int badgeCount = 2130771972;
        public static final int bar = 2130772110;
        public static final int book_overlay = 2130772032;
        public static final int book_overlayPadding = 2130772074;
        public static final int book_overlayPaddingBottom = 2130772078;
        public static final int book_overlayPaddingLeft = 2130772075;
        public static final int book_overlayPaddingRight = 2130772077;
        public static final int book_overlayPaddingTop = 2130772076;
        public static final int book_padding = 2130772049;
        public static final int book_paddingBottom = 2130772053;
        public static final int book_paddingLeft = 2130772050;
        public static final int book_paddingRight = 2130772052;
        public static final int book_paddingTop = 2130772051;
        public static final int bottomDrawable = 2130771984;
        public static final int bottomDrawableHeight = 2130771985;
        public static final int bottomGap = 2130772125;
        public static final int bottomSectionDivider = 2130772108;
        public static final int btnBackground = 2130772126;
        public static final int bubbleLayout = 2130771988;
        public static final int buttonColorSelector = 2130771979;
        public static final int buttonRadius = 2130772153;
        public static final int buttonCornerRadius = 2130771983;
        public static final int buttonTextColorSelector = 2130771980;
        public static final int buttonType = 2130772094;
        public static final int cameraBearing = 2130772016;
        public static final int cameraTargetLat = 2130772017;
        public static final int cameraTargetLng = 2130772018;
        public static final int cameraTilt = 2130772019;
        public static final int cameraZoom = 2130772020;
        public static final int chooserItemOffsetY = 2130772002;
        public static final int circleCrop = 2130772014;
        public static final int clippingType = 2130772109;
        public static final int confirm_logout = 2130772136;
        public static final int cornerColor = 2130772081;
        public static final int cornerRadius = 2130772080;
        public static final int cornerShaderMode = 2130772082;
        public static final int countrySelectorColor = 2130772105;
        public static final int disabledButtonColor = 2130771976;
        public static final int disabledButtonTextColor = 2130771977;
        public static final int disabledDrawable = 2130772112;
        public static final int divider = 2130772103;
        public static final int done_button_background = 2130772146;
        public static final int done_button_text = 2130772144;
        public static final int drawOnlyFirstFooterDivider = 2130772100;
        public static final int drawOnlyFirstHeaderDivider = 2130772099;
        public static final int editTextLayout = 2130771987;
        public static final int extraPaddingBottom = 2130772007;
        public static final int extraPaddingBottomByView = 2130772009;
        public static final int extraPaddingTop = 2130772006;
        public static final int extraPaddingTopByView = 2130772008;
        public static final int extra_fields = 2130772141;
        public static final int fetch_user_info = 2130772137;
        public static final int firstFooterDivider = 2130772096;
        public static final int firstHeaderDivider = 2130772095;
        public static final int fitType = 2130772004;
        public static final int fitsSystemWindowHelper_sidesEnabled = 2130772104;
        public static final int footerDivider = 2130772098;
        public static final int forceResize = 2130771994;
        public static final int forceSquareSize = 2130771973;
        public static final int foregroundDrawable = 2130771986;
        public static final int foreground_color = 2130772131;
        public static final int forwardTouchOnPadding = 2130772101;
        public static final int headerDivider = 2130772097;
        public static final int horizontal_alignment = 2130772135;
        public static final int icon = 2130771971;
        public static final int imageAspectRatio = 2130772013;
        public static final int imageAspectRatioAdjust = 2130772012;
        public static final int isCircular = 2130772000;
        public static final int is_cropped = 2130772152;
        public static final int leftGap = 2130772122;
        public static final int liteMode = 2130772021;
        public static final int login_text = 2130772138;
        public static final int logout_text = 2130772139;
        public static final int mainBackground = 2130772102;
        public static final int mapType = 2130772015;
        public static final int maxAngle = 2130771997;
        public static final int maxRadius = 2130771998;
        public static final int maxRows = 2130771990;
        public static final int minAngle = 2130771996;
        public static final int minFastTextHeight = 2130772003;
        public static final int minHeight = 2130772113;
        public static final int movie_overlay = 2130772033;
        public static final int movie_overlayPadding = 2130772064;
        public static final int movie_overlayPaddingBottom = 2130772068;
        public static final int movie_overlayPaddingLeft = 2130772065;
        public static final int movie_overlayPaddingRight = 2130772067;
        public static final int movie_overlayPaddingTop = 2130772066;
        public static final int movie_padding = 2130772039;
        public static final int movie_paddingBottom = 2130772043;
        public static final int movie_paddingLeft = 2130772040;
        public static final int movie_paddingRight = 2130772042;
        public static final int movie_paddingTop = 2130772041;
        public static final int multi_select = 2130772130;
        public static final int music_overlay = 2130772031;
        public static final int music_overlayPadding = 2130772059;
        public static final int music_overlayPaddingBottom = 2130772063;
        public static final int music_overlayPaddingLeft = 2130772060;
        public static final int music_overlayPaddingRight = 2130772062;
        public static final int music_overlayPaddingTop = 2130772061;
        public static final int music_padding = 2130772034;
        public static final int music_paddingBottom = 2130772038;
        public static final int music_paddingLeft = 2130772035;
        public static final int music_paddingRight = 2130772037;
        public static final int music_paddingTop = 2130772036;
        public static final int normalButtonColor = 2130771974;
        public static final int object_id = 2130772132;
        public static final int overlay = 2130772083;
        public static final int overlayLayout = 2130771993;
        public static final int overlay_padding = 2130772089;
        public static final int overlay_paddingBottom = 2130772093;
        public static final int overlay_paddingLeft = 2130772090;
        public static final int overlay_paddingRight = 2130772092;
        public static final int overlay_paddingTop = 2130772091;
        public static final int photo_padding = 2130772084;
        public static final int photo_paddingBottom = 2130772088;
        public static final int photo_paddingLeft = 2130772085;
        public static final int photo_paddingRight = 2130772087;
        public static final int photo_paddingTop = 2130772086;
        public static final int pivotX = 2130772128;
        public static final int pivotY = 2130772129;
        public static final int preset_size = 2130772151;
        public static final int pressedButtonColor = 2130771975;
        public static final int pressedButtonTextColor = 2130771978;
        public static final int previewGravity = 2130771995;
        public static final int radius_in_meters = 2130772147;
        public static final int reaction_height = 2130771992;
        public static final int reaction_width = 2130771991;
        public static final int results_limit = 2130772148;
        public static final int rightGap = 2130772123;
        public static final int search_text = 2130772149;
        public static final int sectionDivider = 2130772107;
        public static final int shop_padding = 2130772054;
        public static final int shop_paddingBottom = 2130772058;
        public static final int shop_paddingLeft = 2130772055;
        public static final int shop_paddingRight = 2130772057;
        public static final int shop_paddingTop = 2130772056;
        public static final int showSeparator = 2130771989;
        public static final int show_pictures = 2130772140;
        public static final int show_search_box = 2130772150;
        public static final int show_title_bar = 2130772142;
        public static final int sidesEnabled = 2130772005;
        public static final int smallHeight = 2130772120;
        public static final int smallWidth = 2130772119;
        public static final int stateListener = 2130772127;
        public static final int state_active = 2130772111;
        public static final int stroke = 2130771981;
        public static final int style = 2130772133;
        public static final int tabIndicator = 2130772115;
        public static final int tabIndicatorHeight = 2130772116;
        public static final int title_bar_background = 2130772145;
        public static final int title_text = 2130772143;
        public static final int topDrawable = 2130772117;
        public static final int topDrawableHeight = 2130772118;
        public static final int topGap = 2130772124;
        public static final int tv_overlayPadding = 2130772069;
        public static final int tv_overlayPaddingBottom = 2130772073;
        public static final int tv_overlayPaddingLeft = 2130772070;
        public static final int tv_overlayPaddingRight = 2130772072;
        public static final int tv_overlayPaddingTop = 2130772071;
        public static final int tv_padding = 2130772044;
        public static final int tv_paddingBottom = 2130772048;
        public static final int tv_paddingLeft = 2130772045;
        public static final int tv_paddingRight = 2130772047;
        public static final int tv_paddingTop = 2130772046;
        public static final int uiCompass = 2130772022;
        public static final int uiMapToolbar = 2130772030;
        public static final int uiRotateGestures = 2130772023;
        public static final int uiScrollGestures = 2130772024;
        public static final int uiTiltGestures = 2130772025;
        public static final int uiZoomControls = 2130772026;
        public static final int uiZoomGestures = 2130772027;
        public static final int undershoot = 2130771999;
        public static final int useViewLifecycle = 2130772028;
        public static final int which = 2130772114;
        public static final int workoutMarkerType = 2130772121;
        public static final int zOrderOnTop = 2130772029;
    }
    /**
     * Resource IDs for the app's color resources, one field per resource name. Each value is an ID to
     * pass to calls such as Resources.getColor or getColorStateList. It is never an ARGB color itself,
     * so drawing with the raw int gives a wrong color. The fields are static final int constants, so
     * the Java compiler copies their values into every class that reads them. A class built against a
     * different set of IDs keeps its old numbers until it is rebuilt as well. Each value must stay
     * unique, because two names sharing one ID would resolve to the same resource.
     */
    public static final class color {
        /**
         * Android resource IDs use the 0xPPTTEEEE layout: a package byte, a type byte, then a 16-bit
         * entry index. Here 2131427328 is 0x7F0B0000, meaning package 0x7F, type 0x0B and entry 0.
         * Every field in this class shares the 0x7F0B prefix.
         */
        public static final int action_bar_overflow_item_selector = 2131427328;
        public static final int actionbar_subtitle = 2131427330;
        /**
         * IDs are not in name order and are not contiguous. This one is 2131427602 (entry 0x0112),
         * while its neighbours sit near 2131427330. Entries from 2131427602 upward form a separate
         * block after the rest, including this one, the names ending in _selector and a few others.
         * Always look a resource up by its field name, and never derive one ID from another by adding
         * an offset.
         */
        public static final int actionbar_text = 2131427602;
        public static final int actionbar_text_pressed = 2131427331;
        public static final int activity_btn_text_selector = 2131427603;
        public static final int announcement_background = 2131427357;
        public static final int announcement_body = 2131427358;
        public static final int announcement_button_selected = 2131427359;
        public static final int announcement_title = 2131427360;
        public static final int badge_text = 2131427361;
        public static final int basic_button_default_bg_normal = 2131427362;
        public static final int basic_button_default_text_normal = 2131427363;
        public static final int basic_button_green_bg_60 = 2131427364;
        public static final int basic_button_green_bg_normal = 2131427365;
        public static final int basic_button_green_text_normal = 2131427366;
        public static final int basic_button_white_bg_normal = 2131427367;
        public static final int basic_button_white_text_normal = 2131427368;
        public static final int beige = 2131427369;
        public static final int beige_list_item_pressed = 2131427370;
        public static final int beige_list_item_selected = 2131427371;
        public static final int black = 2131427372;
        public static final int black_05 = 2131427373;
        public static final int button_title = 2131427374;
        public static final int camera_new_background = 2131427375;
        public static final int camera_new_bar = 2131427376;
        public static final int camera_new_filter_bar = 2131427377;
        public static final int camera_new_record_default = 2131427378;
        public static final int camera_new_record_elapsed = 2131427379;
        public static final int camera_new_ticker_background = 2131427380;
        public static final int card_message_color = 2131427381;
        /**
         * The gap before this value is one example. IDs jump from 2131427381 to 2131427393, so no
         * entry index between them is used by this class.
         */
        public static final int chat_blurred_cover_overlay = 2131427393;
        public static final int chat_input_button_disabled = 2131427394;
        public static final int chat_input_button_enabled = 2131427395;
        public static final int chat_input_button_selector = 2131427604;
        public static final int chat_input_hint = 2131427396;
        public static final int chat_msg_subtext = 2131427397;
        public static final int chat_msg_time = 2131427398;
        public static final int chat_msg_top_subtext = 2131427399;
        public static final int chat_track = 2131427404;
        public static final int chooser_glow_end_color = 2131427405;
        public static final int chooser_glow_start_color = 2131427406;
        public static final int clear = 2131427407;
        public static final int com_facebook_blue = 2131427408;
        public static final int com_facebook_likeboxcountview_border_color = 2131427409;
        public static final int com_facebook_likeboxcountview_text_color = 2131427410;
        public static final int com_facebook_likebutton_text_color = 2131427411;
        public static final int com_facebook_likeview_text_color = 2131427412;
        public static final int com_facebook_loginview_text_color = 2131427413;
        public static final int com_facebook_picker_search_bar_background = 2131427414;
        public static final int com_facebook_picker_search_bar_text = 2131427415;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131427416;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131427417;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131427418;
        public static final int com_mixpanel_android_selected = 2131427419;
        public static final int common_action_bar_splitter = 2131427420;
        public static final int common_signin_btn_dark_text_default = 2131427421;
        public static final int common_signin_btn_dark_text_disabled = 2131427422;
        public static final int common_signin_btn_dark_text_focused = 2131427423;
        public static final int common_signin_btn_dark_text_pressed = 2131427424;
        public static final int common_signin_btn_default_background = 2131427425;
        public static final int common_signin_btn_light_text_default = 2131427426;
        public static final int common_signin_btn_light_text_disabled = 2131427427;
        public static final int common_signin_btn_light_text_focused = 2131427428;
        public static final int common_signin_btn_light_text_pressed = 2131427429;
        public static final int common_signin_btn_text_dark = 2131427606;
        public static final int common_signin_btn_text_light = 2131427607;
        public static final int compose_media_tab_text_selector = 2131427608;
        public static final int cover_track = 2131427430;
        public static final int create_place_text_description = 2131427431;
        public static final int create_place_text_title = 2131427432;
        public static final int dark_gray = 2131427433;
        public static final int dark_list_item_selected = 2131427434;
        public static final int dialog_popover_background_color = 2131427435;
        public static final int divider_on_beige = 2131427436;
        public static final int divider_on_white = 2131427437;
        public static final int emotion_button_text_on_light = 2131427609;
        public static final int emotion_button_text_on_white = 2131427610;
        public static final int emotion_picker_deluxe_avatar_blank = 2131427438;
        public static final int emotion_picker_deluxe_private_text = 2131427439;
        public static final int emotion_picker_deluxe_text = 2131427440;
        public static final int even_lighter_gray = 2131427442;
        public static final int favorite_tutorial_btn_text_selector = 2131427611;
        public static final int favorite_tutorial_text_primary = 2131427443;
        public static final int favorite_tutorial_text_secondary = 2131427444;
        public static final int feed_comment_button_text = 2131427445;
        public static final int feed_comment_button_text_pressed = 2131427446;
        public static final int feed_item_bg = 2131427447;
        public static final int feed_item_track = 2131427448;
        public static final int feed_search_divider = 2131427449;
        public static final int feed_search_light = 2131427450;
        public static final int feed_search_suggestion_header = 2131427451;
        public static final int feed_search_suggestion_header_divider = 2131427452;
        public static final int feed_subtext = 2131427453;
        public static final int friend_subtitle = 2131427454;
        public static final int friend_thick_divider = 2131427455;
        public static final int friends_list_bg = 2131427456;
        public static final int friends_search_background = 2131427457;
        public static final int gender_checkbox_color = 2131427612;
        public static final int gray = 2131427458;
        public static final int gray_button_background = 2131427459;
        public static final int green_button_background = 2131427460;
        public static final int home_friends_name = 2131427461;
        public static final int home_friends_name_subheadline = 2131427462;
        public static final int home_friends_search_text = 2131427463;
        public static final int home_friends_section = 2131427464;
        public static final int home_friends_section_count = 2131427465;
        public static final int input_text_selector = 2131427613;
        public static final int invite_button_red = 2131427466;
        public static final int light_gray = 2131427467;
        public static final int light_light_gray = 2131427468;
        public static final int lighter_gray = 2131427469;
        public static final int list_item_pressed = 2131427470;
        public static final int list_section_right_tab_text = 2131427614;
        public static final int med_gray = 2131427471;
        public static final int media_button_disabled = 2131427472;
        public static final int menu_settings_header_text = 2131427473;
        public static final int moment_ambient_dot_asleep = 2131427474;
        public static final int moment_ambient_dot_awake = 2131427475;
        public static final int moment_ambient_dot_cover = 2131427476;
        public static final int moment_ambient_dot_distance = 2131427477;
        public static final int moment_ambient_dot_friend = 2131427478;
        public static final int moment_ambient_dot_joined = 2131427479;
        public static final int moment_ambient_dot_profile_photo = 2131427480;
        public static final int moment_ambient_dot_promote = 2131427481;
        public static final int moment_ambient_dot_shop = 2131427482;
        public static final int moment_dot_default = 2131427483;
        public static final int moment_dot_music = 2131427484;
        public static final int moment_dot_people = 2131427485;
        public static final int moment_dot_place = 2131427486;
        public static final int moment_dot_thought = 2131427487;
        public static final int navbar_generic_tint = 2131427488;
        public static final int nux_button_light_text = 2131427489;
        public static final int nux_button_path_text = 2131427490;
        public static final int nux_button_red_pressed = 2131427491;
        public static final int nux_button_tan_text = 2131427492;
        public static final int nux_button_white_pressed = 2131427493;
        public static final int nux_button_white_text_pressed = 2131427494;
        public static final int nux_card_divider = 2131427495;
        public static final int nux_field_border = 2131427496;
        public static final int nux_field_hint = 2131427497;
        public static final int nux_field_photo = 2131427498;
        public static final int nux_field_text = 2131427499;
        public static final int nux_hint_color = 2131427500;
        public static final int nux_red_divider_15 = 2131427501;
        public static final int nux_splash_button_white_pressed = 2131427502;
        public static final int nux_text_color = 2131427503;
        public static final int nux_tip_on_beige = 2131427504;
        public static final int overlay_bg = 2131427505;
        public static final int page_subtext = 2131427506;
        public static final int path_beige_background = 2131427507;
        public static final int path_beige_background_95 = 2131427508;
        public static final int path_beige_dark = 2131427509;
        public static final int path_beige_dark_selectable = 2131427615;
        public static final int path_beige_light = 2131427510;
        public static final int path_beige_light_20 = 2131427511;
        public static final int path_beige_light_30 = 2131427512;
        public static final int path_beige_light_selectable = 2131427616;
        public static final int path_beige_medium = 2131427513;
        public static final int path_beige_ultra_light = 2131427514;
        public static final int path_beige_ultra_light_95 = 2131427515;
        public static final int path_black = 2131427516;
        public static final int path_black_10 = 2131427517;
        public static final int path_black_20 = 2131427518;
        public static final int path_black_40 = 2131427519;
        public static final int path_black_5 = 2131427520;
        public static final int path_black_50 = 2131427521;
        public static final int path_blue = 2131427522;
        public static final int path_blue_light = 2131427523;
        public static final int path_green = 2131427524;
        public static final int path_green_60 = 2131427525;
        public static final int path_grey = 2131427526;
        public static final int path_grey_dark = 2131427527;
        public static final int path_grey_hint = 2131427528;
        public static final int path_grey_light = 2131427529;
        public static final int path_grey_light_95 = 2131427530;
        public static final int path_media_list_bg = 2131427531;
        public static final int path_media_list_pressed = 2131427532;
        public static final int path_orange = 2131427533;
        public static final int path_purple = 2131427534;
        public static final int path_red = 2131427535;
        public static final int path_red_10 = 2131427536;
        public static final int path_red_20 = 2131427537;
        public static final int path_red_40 = 2131427538;
        public static final int path_red_50 = 2131427539;
        public static final int path_red_95 = 2131427540;
        public static final int path_red_dark = 2131427541;
        public static final int path_red_dark_20 = 2131427542;
        public static final int path_red_dark_40 = 2131427543;
        public static final int path_red_light = 2131427544;
        public static final int path_red_light_30 = 2131427545;
        public static final int path_red_light_50 = 2131427546;
        public static final int path_white_95 = 2131427547;
        public static final int path_white_97 = 2131427548;
        public static final int path_yellow = 2131427549;
        public static final int people_header_pressed = 2131427550;
        public static final int permalink_item_bg = 2131427551;
        public static final int popover_red_gradient_end_color = 2131427552;
        public static final int popover_red_gradient_start_color = 2131427553;
        public static final int premium_popover_button_text = 2131427554;
        public static final int premium_takeover_background_color = 2131427555;
        public static final int red = 2131427556;
        public static final int restore_text_color = 2131427617;
        public static final int search_edit_text_hint = 2131427557;
        public static final int search_story_overlay = 2131427558;
        public static final int search_suggestion_birthday = 2131427559;
        public static final int search_suggestion_cloud = 2131427560;
        public static final int search_suggestion_cold = 2131427561;
        public static final int search_suggestion_date = 2131427562;
        public static final int search_suggestion_daytime = 2131427563;
        public static final int search_suggestion_fall = 2131427564;
        public static final int search_suggestion_holiday = 2131427565;
        public static final int search_suggestion_hot = 2131427566;
        public static final int search_suggestion_location = 2131427567;
        public static final int search_suggestion_morning = 2131427568;
        public static final int search_suggestion_nighttime = 2131427569;
        public static final int search_suggestion_photo = 2131427570;
        public static final int search_suggestion_rain = 2131427571;
        public static final int search_suggestion_spring = 2131427572;
        public static final int search_suggestion_thought = 2131427573;
        public static final int search_suggestion_user = 2131427574;
        public static final int settings_bubble_text_key = 2131427618;
        public static final int settings_card_item_divider = 2131427575;
        public static final int settings_light_gray = 2131427576;
        public static final int settings_section_footer_text = 2131427577;
        public static final int settings_text_hint = 2131427578;
        public static final int sharing_channel_subtext = 2131427579;
        public static final int sharing_channel_subtext_pressed = 2131427580;
        public static final int sharing_channel_subtext_selector = 2131427619;
        public static final int sharing_channel_text = 2131427581;
        public static final int sharing_channel_text_pressed = 2131427582;
        /**
         * This is the largest value in the class, 2131427620, which is 0x7F0B0124, or entry 292 of
         * this type.
         */
        public static final int sharing_channel_text_selector = 2131427620;
        public static final int skinny_invite_description = 2131427583;
        public static final int sleep_dialog_background = 2131427584;
        public static final int sleep_dialog_time = 2131427585;
        public static final int sleep_duration_message = 2131427586;
        public static final int splash_background = 2131427587;
        public static final int splash_screen_actionbar_red = 2131427588;
        public static final int store_header_any_row_text = 2131427590;
        public static final int store_header_top_row_text = 2131427591;
        public static final int store_price = 2131427592;
        public static final int translucent_action_bar = 2131427594;
        public static final int tutorial_button_text_dark = 2131427595;
        public static final int welcome_catchphrase = 2131427596;
        public static final int welcome_title = 2131427597;
        public static final int white = 2131427598;
        public static final int white_40 = 2131427599;
        public static final int workout_path = 2131427601;
    }
    /**
     * Each field is a compile-time constant, so Java copies its value into every class that reads it.
     * Changing a value here has no effect on classes already built against the old one until they are
     * rebuilt too. The values are handed out fresh whenever the resource set changes. Keep them in
     * memory only; do not store them in files, preferences or databases, or send them to another
     * build, and keep the resource name for that instead. No entry is 0, so 0 can stand for "no
     * drawable" where this class is the only source of values.
     */
    public static final class drawable {
        /**
         * Android resource IDs pack three fields into one int: package byte, type byte, then a 16-bit
         * entry index. Here 2130837504 is 0x7F020000, which is package 0x7F, type 0x02 and entry 0. It
         * is the lowest value in this class. The 0x7F package byte keeps every value positive as an
         * int, well below Integer.MAX_VALUE.
         */
        public static final int a1_dummy = 2130837504;
        public static final int ab_badge = 2130837505;
        public static final int ab_icon_add = 2130837506;
        public static final int ab_icon_add_highlighted = 2130837507;
        public static final int ab_icon_add_selector = 2130837508;
        /**
         * Values are not contiguous. ab_icon_add_selector is 2130837508 and this one is 2130837517, a
         * jump of 9. Never walk a range of IDs by adding 1, and never assume that the next name in the
         * list has the next value.
         */
        public static final int ab_icon_more = 2130837517;
        public static final int ab_icon_more_highlighted = 2130837518;
        public static final int ab_icon_more_selector = 2130837519;
        public static final int ab_icon_search = 2130837529;
        public static final int ab_icon_search_highlighted = 2130837530;
        public static final int ab_icon_search_selector = 2130837531;
        public static final int ab_icon_up_arrow = 2130837532;
        public static final int ab_icon_up_arrow_dark = 2130837533;
        public static final int ab_icon_up_arrow_highlighted = 2130837534;
        public static final int ab_icon_up_arrow_selector = 2130837535;
        public static final int action_bar_button_pressed = 2130837539;
        public static final int action_bar_button_released = 2130837540;
        public static final int action_bar_button_selector = 2130837541;
        public static final int action_bar_input_selector = 2130837542;
        public static final int actionbar_dark_icon = 2130837543;
        public static final int actionbar_dark_overflow = 2130837544;
        public static final int actionbar_input = 2130837545;
        public static final int actionbar_list_selector = 2130837546;
        public static final int actionbar_list_selector_dark = 2130837547;
        public static final int actionbar_search_view_background_selector = 2130837548;
        public static final int actionbar_spinner = 2130837549;
        public static final int actionbar_stacked = 2130837550;
        public static final int actionbar_tab_indicator = 2130837551;
        public static final int activity_btn_square = 2130837552;
        public static final int activity_btn_square_pressed = 2130837553;
        public static final int activity_btn_square_selector = 2130837554;
        public static final int activity_photowrapper = 2130837555;
        public static final int badge_new_small = 2130837556;
        public static final int beige_list_item_selector = 2130837557;
        public static final int beige_rounded_background = 2130837558;
        public static final int book_background = 2130837559;
        public static final int books_scaleable_preview = 2130837560;
        public static final int bubble_item_background = 2130837561;
        public static final int button_selector = 2130837562;
        public static final int cab_background_top = 2130837563;
        public static final int camera_new_cameraflip = 2130837564;
        public static final int camera_new_cameraflip_pressed = 2130837565;
        public static final int camera_new_cameraflip_selector = 2130837566;
        public static final int camera_new_cancel = 2130837567;
        public static final int camera_new_cancel_pressed = 2130837568;
        public static final int camera_new_cancel_selector = 2130837569;
        public static final int camera_new_crop = 2130837570;
        public static final int camera_new_crop_landscape = 2130837571;
        public static final int camera_new_crop_landscape_pressed = 2130837572;
        public static final int camera_new_crop_landscape_selector = 2130837573;
        /**
         * Variant names do not sit next to their base in value either. camera_new_crop is 2130837570,
         * but camera_new_crop_pressed is 2130837574, because the landscape entries fall between them.
         * Look up each _pressed, _highlighted or _selector value by its own name, never by offset from
         * the base.
         */
        public static final int camera_new_crop_pressed = 2130837574;
        public static final int camera_new_crop_selector = 2130837575;
        public static final int camera_new_crop_square = 2130837576;
        public static final int camera_new_crop_square_pressed = 2130837577;
        public static final int camera_new_crop_square_selector = 2130837578;
        public static final int camera_new_done = 2130837579;
        public static final int camera_new_done_pressed = 2130837580;
        public static final int camera_new_done_selector = 2130837581;
        public static final int camera_new_flash_off = 2130837582;
        public static final int camera_new_flash_off_pressed = 2130837583;
        public static final int camera_new_flash_off_selector = 2130837584;
        public static final int camera_new_flash_on = 2130837585;
        public static final int camera_new_flash_on_pressed = 2130837586;
        public static final int camera_new_flash_on_selector = 2130837587;
        public static final int camera_new_focus = 2130837588;
        public static final int camera_new_focus_pressed = 2130837589;
        public static final int camera_new_focus_selector = 2130837590;
        public static final int camera_new_glo = 2130837591;
        public static final int camera_new_glo_pressed = 2130837592;
        public static final int camera_new_glo_selector = 2130837593;
        public static final int camera_new_lenses = 2130837594;
        public static final int camera_new_lenses_pressed = 2130837595;
        public static final int camera_new_lenses_selector = 2130837596;
        public static final int camera_new_library = 2130837597;
        public static final int camera_new_library_pressed = 2130837598;
        public static final int camera_new_library_selector = 2130837599;
        public static final int camera_new_record = 2130837600;
        public static final int camera_new_record_pressed = 2130837601;
        public static final int camera_new_record_progress = 2130837602;
        public static final int camera_new_record_selector = 2130837603;
        public static final int camera_new_stickers_selector = 2130837604;
        public static final int camera_new_timer_bottom = 2130837605;
        public static final int camera_new_timer_bottom_left = 2130837606;
        public static final int camera_new_timer_bottom_right = 2130837607;
        public static final int camera_new_timer_middle = 2130837608;
        public static final int camera_new_timer_seperator = 2130837609;
        public static final int camera_new_timer_top = 2130837610;
        public static final int camera_new_timer_top_left = 2130837611;
        public static final int camera_new_timer_top_right = 2130837612;
        public static final int camera_new_tooltip = 2130837613;
        public static final int camera_photo_wrapper_bottom = 2130837614;
        public static final int camera_photo_wrapper_top = 2130837615;
        public static final int camera_review_accept_pressed = 2130837616;
        public static final int cancel_promote_path_button_selector = 2130837617;
        /**
         * The jump from 2130837617 above to 2130837663 here is 46. This is another reason to treat
         * each value as an opaque key and not an index into a table.
         */
        public static final int chat_message_field_sticker_button = 2130837663;
        public static final int chat_message_field_sticker_button_selected = 2130837664;
        public static final int check_green_a40 = 2130837668;
        public static final int check_pathgrey = 2130837669;
        public static final int check_pathgrey_a50 = 2130837670;
        public static final int checkbox = 2130837671;
        public static final int checkbox_green_selected = 2130837672;
        public static final int checkbox_green_selected_highlighted = 2130837673;
        public static final int checkbox_green_selector = 2130837674;
        public static final int checkbox_highlighted = 2130837675;
        public static final int checkbox_pathblack_selected = 2130837676;
        public static final int checkbox_pathblack_selected_highlighted = 2130837677;
        public static final int checkbox_pathblack_selector = 2130837678;
        public static final int chooser_button = 2130837679;
        public static final int chooser_button_highlighted = 2130837680;
        public static final int chooser_button_selector = 2130837681;
        public static final int chooser_moment_button = 2130837682;
        public static final int chooser_moment_button_highlighted = 2130837683;
        public static final int chooser_moment_button_selector = 2130837684;
        public static final int chooser_moment_icon_camera = 2130837685;
        public static final int chooser_moment_icon_camera_highlighted = 2130837686;
        public static final int chooser_moment_icon_camera_selector = 2130837687;
        public static final int chooser_moment_icon_location = 2130837688;
        public static final int chooser_moment_icon_location_highlighted = 2130837689;
        public static final int chooser_moment_icon_location_selector = 2130837690;
        public static final int chooser_moment_icon_music = 2130837691;
        public static final int chooser_moment_icon_music_highlighted = 2130837692;
        public static final int chooser_moment_icon_music_selector = 2130837693;
        public static final int chooser_moment_icon_place = 2130837694;
        public static final int chooser_moment_icon_place_highlighted = 2130837695;
        public static final int chooser_moment_icon_place_selector = 2130837696;
        public static final int chooser_moment_icon_sleep = 2130837697;
        public static final int chooser_moment_icon_sleep_highlighted = 2130837698;
        public static final int chooser_moment_icon_sleep_selector = 2130837699;
        public static final int chooser_moment_icon_thought = 2130837700;
        public static final int chooser_moment_icon_thought_highlighted = 2130837701;
        public static final int chooser_moment_icon_thought_selector = 2130837702;
        public static final int chooser_moment_icon_voice = 2130837703;
        public static final int chooser_moment_icon_voice_highlighted = 2130837704;
        public static final int chooser_moment_icon_voice_selector = 2130837705;
        public static final int clear_list_divider = 2130837706;
        public static final int clock_center = 2130837707;
        public static final int clock_face = 2130837708;
        public static final int clock_hour = 2130837709;
        public static final int clock_hour_rotatable = 2130837710;
        public static final int clock_minute_rotatable = 2130837711;
        public static final int clock_minutes = 2130837712;
        public static final int clock_overlay = 2130837713;
        public static final int close_icon_red = 2130837714;
        public static final int close_icon_red_highlighted = 2130837715;
        public static final int close_icon_red_selector = 2130837716;
        public static final int close_icon_white = 2130837717;
        public static final int close_icon_white_highlighted = 2130837718;
        public static final int close_icon_white_selector = 2130837719;
        /**
         * Entries with the com_facebook_ prefix, and the com_mixpanel_android_ and common_signin_btn_
         * groups below, carry the same 0x7F02 prefix as the app's own drawables. Library drawables and
         * app drawables share one ID space here. A name clash between them would leave one entry, not
         * two.
         */
        public static final int com_facebook_button_blue = 2130837720;
        public static final int com_facebook_button_blue_focused = 2130837721;
        public static final int com_facebook_button_blue_normal = 2130837722;
        public static final int com_facebook_button_blue_pressed = 2130837723;
        public static final int com_facebook_button_check = 2130837724;
        public static final int com_facebook_button_check_off = 2130837725;
        public static final int com_facebook_button_check_on = 2130837726;
        public static final int com_facebook_button_grey_focused = 2130837727;
        public static final int com_facebook_button_grey_normal = 2130837728;
        public static final int com_facebook_button_grey_pressed = 2130837729;
        public static final int com_facebook_button_like = 2130837730;
        public static final int com_facebook_button_like_background = 2130837731;
        public static final int com_facebook_button_like_background_selected = 2130837732;
        public static final int com_facebook_button_like_icon = 2130837733;
        public static final int com_facebook_button_like_icon_selected = 2130837734;
        public static final int com_facebook_button_like_pressed = 2130837735;
        public static final int com_facebook_button_like_selected = 2130837736;
        public static final int com_facebook_close = 2130837737;
        public static final int com_facebook_inverse_icon = 2130837738;
        public static final int com_facebook_list_divider = 2130837739;
        public static final int com_facebook_list_section_header_background = 2130837740;
        public static final int com_facebook_loginbutton_silver = 2130837741;
        public static final int com_facebook_logo = 2130837742;
        /**
         * This value is out of step with the names around it. At 2130838193 (0x7F0202B1, entry 689) it
         * is the highest value in the class, above zzzz_workaround. Its neighbours by name are
         * 2130837742 and 2130837743. Sorting these fields by name does not sort them by value. Code
         * that needs the largest or smallest ID must scan every field rather than take the first or
         * last name.
         */
        public static final int com_facebook_picker_default_separator_color = 2130838193;
        public static final int com_facebook_picker_item_background = 2130837743;
        public static final int com_facebook_picker_list_focused = 2130837744;
        public static final int com_facebook_picker_list_longpressed = 2130837745;
        public static final int com_facebook_picker_list_pressed = 2130837746;
        public static final int com_facebook_picker_list_selector = 2130837747;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837748;
        public static final int com_facebook_picker_list_selector_disabled = 2130837749;
        public static final int com_facebook_picker_magnifier = 2130837750;
        public static final int com_facebook_picker_top_button = 2130837751;
        public static final int com_facebook_place_default_icon = 2130837752;
        public static final int com_facebook_profile_default_icon = 2130837753;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837754;
        public static final int com_facebook_profile_picture_blank_square = 2130837755;
        public static final int com_facebook_tooltip_black_background = 2130837756;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837757;
        public static final int com_facebook_tooltip_black_topnub = 2130837758;
        public static final int com_facebook_tooltip_black_xout = 2130837759;
        public static final int com_facebook_tooltip_blue_background = 2130837760;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837761;
        public static final int com_facebook_tooltip_blue_topnub = 2130837762;
        public static final int com_facebook_tooltip_blue_xout = 2130837763;
        public static final int com_facebook_top_background = 2130837764;
        public static final int com_facebook_top_button = 2130837765;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837766;
        /**
         * Like the com_facebook_ group, these values run in one unbroken block, 2130837767 to
         * 2130837788. That holds only for this set of resources, and the next build may split it.
         */
        public static final int com_mixpanel_android_arrowleft = 2130837767;
        public static final int com_mixpanel_android_arrowleft_faded = 2130837768;
        public static final int com_mixpanel_android_arrowleft_insets = 2130837769;
        public static final int com_mixpanel_android_arrowleft_states = 2130837770;
        public static final int com_mixpanel_android_arrowright = 2130837771;
        public static final int com_mixpanel_android_arrowright_faded = 2130837772;
        public static final int com_mixpanel_android_arrowright_insets = 2130837773;
        public static final int com_mixpanel_android_arrowright_states = 2130837774;
        public static final int com_mixpanel_android_checkmark = 2130837775;
        public static final int com_mixpanel_android_checkmark_states = 2130837776;
        public static final int com_mixpanel_android_choice_first_states = 2130837777;
        public static final int com_mixpanel_android_choice_last_states = 2130837778;
        public static final int com_mixpanel_android_choice_middle_states = 2130837779;
        public static final int com_mixpanel_android_logo = 2130837780;
        public static final int com_mixpanel_android_nocolor_list = 2130837781;
        public static final int com_mixpanel_android_rounded_bottom = 2130837782;
        public static final int com_mixpanel_android_rounded_bottom_selected = 2130837783;
        public static final int com_mixpanel_android_rounded_top = 2130837784;
        public static final int com_mixpanel_android_rounded_top_selected = 2130837785;
        public static final int com_mixpanel_android_square = 2130837786;
        public static final int com_mixpanel_android_square_selected = 2130837787;
        public static final int com_mixpanel_android_text_answer_border = 2130837788;
        public static final int comments_bar_input_smiley_focused = 2130837789;
        public static final int comments_bar_input_smiley_notfocused = 2130837790;
        public static final int comments_bar_shadow = 2130837791;
        public static final int comments_ellipsis = 2130837792;
        public static final int common_full_open_on_phone = 2130837793;
        public static final int common_ic_googleplayservices = 2130837794;
        /**
         * The common_signin_btn_ values run from 2130837795 to 2130837818 with no gaps. Treat them one
         * by one anyway, since the first rule above applies here as well.
         */
        public static final int common_signin_btn_icon_dark = 2130837795;
        public static final int common_signin_btn_icon_disabled_dark = 2130837796;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837797;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837798;
        public static final int common_signin_btn_icon_disabled_light = 2130837799;
        public static final int common_signin_btn_icon_focus_dark = 2130837800;
        public static final int common_signin_btn_icon_focus_light = 2130837801;
        public static final int common_signin_btn_icon_light = 2130837802;
        public static final int common_signin_btn_icon_normal_dark = 2130837803;
        public static final int common_signin_btn_icon_normal_light = 2130837804;
        public static final int common_signin_btn_icon_pressed_dark = 2130837805;
        public static final int common_signin_btn_icon_pressed_light = 2130837806;
        public static final int common_signin_btn_text_dark = 2130837807;
        public static final int common_signin_btn_text_disabled_dark = 2130837808;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837809;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837810;
        public static final int common_signin_btn_text_disabled_light = 2130837811;
        public static final int common_signin_btn_text_focus_dark = 2130837812;
        public static final int common_signin_btn_text_focus_light = 2130837813;
        public static final int common_signin_btn_text_light = 2130837814;
        public static final int common_signin_btn_text_normal_dark = 2130837815;
        public static final int common_signin_btn_text_normal_light = 2130837816;
        public static final int common_signin_btn_text_pressed_dark = 2130837817;
        public static final int common_signin_btn_text_pressed_light = 2130837818;
        public static final int compose_media_tab_indicator = 2130837819;
        public static final int connect_button = 2130837821;
        public static final int connect_button_down = 2130837822;
        public static final int connect_hr = 2130837823;
        public static final int cover_button = 2130837824;
        public static final int cover_button_pressed = 2130837825;
        public static final int cover_button_selector = 2130837826;
        public static final int cover_favorite = 2130837827;
        public static final int cover_favorite_highlighted = 2130837828;
        public static final int cover_favorite_selected = 2130837829;
        public static final int cover_favorite_selected_highlighted = 2130837830;
        public static final int cover_track = 2130837831;
        public static final int default_chat_background = 2130837832;
        public static final int default_image_background = 2130837833;
        public static final int dialog_popover_background = 2130837834;
        public static final int dt_logo_beige = 2130837835;
        public static final int earlyaccess_icon = 2130837836;
        public static final int edit_icon_done = 2130837837;
        public static final int edit_icon_done_highlighted = 2130837838;
        public static final int edit_icon_done_selector = 2130837839;
        public static final int edit_icon_unfriend = 2130837840;
        public static final int edit_icon_unfriend_highlighted = 2130837841;
        public static final int edit_icon_unfriend_selector = 2130837842;
        public static final int emotion_icn_checkmark_extrasmall = 2130837843;
        public static final int emotion_icn_checkmark_small = 2130837844;
        public static final int emotion_picker_button = 2130837845;
        public static final int feed_eof = 2130837847;
        public static final int feedback_popup_lock_favorite = 2130837848;
        public static final int feedback_popup_lock_others = 2130837849;
        public static final int feedback_popup_lock_self = 2130837850;
        public static final int filters_3d = 2130837851;
        public static final int filters_8bit = 2130837852;
        public static final int filters_ansel = 2130837853;
        public static final int filters_bleach = 2130837854;
        public static final int filters_country = 2130837855;
        public static final int filters_dawn = 2130837856;
        public static final int filters_diana = 2130837857;
        public static final int filters_grid = 2130837858;
        public static final int filters_haze = 2130837859;
        public static final int filters_holga = 2130837860;
        public static final int filters_instant = 2130837861;
        public static final int filters_lake = 2130837862;
        public static final int filters_lofi = 2130837863;
        public static final int filters_loko = 2130837864;
        public static final int filters_luna = 2130837865;
        public static final int filters_midway = 2130837866;
        public static final int filters_oldtime = 2130837867;
        public static final int filters_original = 2130837868;
        public static final int filters_overcast = 2130837869;
        public static final int filters_pow = 2130837870;
        public static final int filters_pro = 2130837871;
        public static final int filters_selected = 2130837872;
        public static final int filters_shop = 2130837873;
        public static final int filters_shoreline = 2130837874;
        public static final int filters_sketch = 2130837875;
        public static final int filters_sol = 2130837876;
        public static final int filters_summer = 2130837877;
        public static final int filters_vintage = 2130837878;
        public static final int filters_vivid = 2130837879;
        public static final int filters_wash = 2130837880;
        public static final int friends_foreground_selected = 2130837881;
        public static final int friends_list_bottom_divider = 2130837882;
        public static final int friends_list_top_divider = 2130837883;
        public static final int friends_search_background = 2130837885;
        public static final int friends_search_bottom_drawable = 2130837886;
        public static final int friends_search_field = 2130837887;
        public static final int friends_section_button = 2130837888;
        public static final int friends_section_button_default = 2130837889;
        public static final int friends_section_button_pressed = 2130837890;
        public static final int generic_input_field_background = 2130837891;
        public static final int generic_phone_country_bg = 2130837892;
        public static final int gray_box = 2130837893;
        public static final int gray_button_background = 2130837894;
        public static final int green_button_background = 2130837895;
        public static final int ic_launcher = 2130837897;
        public static final int ic_plusone_medium_off_client = 2130837898;
        public static final int ic_plusone_small_off_client = 2130837899;
        public static final int ic_plusone_standard_off_client = 2130837900;
        public static final int ic_plusone_tall_off_client = 2130837901;
        public static final int ic_stat_notify_message = 2130837902;
        public static final int ic_stat_notify_path = 2130837903;
        public static final int icn_accept = 2130837904;
        public static final int icn_decline = 2130837905;
        public static final int image_action_more = 2130837906;
        public static final int image_action_more_default = 2130837907;
        public static final int image_action_plogo = 2130837908;
        public static final int image_action_plogo_default = 2130837909;
        public static final int inner_circle_dashboard_active_button = 2130837910;
        public static final int inner_circle_dashboard_passive_button = 2130837911;
        public static final int input_field_icon_search_grey = 2130837912;
        public static final int input_field_icon_search_red = 2130837913;
        public static final int invites_me_overlay = 2130837914;
        public static final int keyboard_loading = 2130837915;
        public static final int keyboard_recent = 2130837916;
        public static final int keyboard_recent_selected = 2130837917;
        public static final int keyboard_settings = 2130837918;
        public static final int keyboard_shop = 2130837919;
        public static final int keyboard_tray = 2130837920;
        public static final int keyboard_tray_caret = 2130837921;
        public static final int leader_board_tab = 2130837923;
        public static final int lens_box_empty = 2130837924;
        public static final int light_light_gray_bitmap = 2130837925;
        public static final int list_item_choice_selector = 2130837926;
        public static final int list_item_choice_selector_white_background = 2130837927;
        public static final int list_item_divider = 2130837928;
        public static final int list_item_divider_activated_middle = 2130837929;
        public static final int list_item_divider_on_beige = 2130837930;
        public static final int list_item_divider_on_beige_selector = 2130837931;
        public static final int list_item_divider_on_white97 = 2130837932;
        public static final int list_item_divider_selector = 2130837933;
        public static final int list_item_first_divider = 2130837934;
        public static final int list_item_first_divider_on_beige = 2130837935;
        public static final int list_item_selector = 2130837936;
        public static final int list_section_header = 2130837937;
        public static final int list_section_header_tile = 2130837938;
        public static final int login_dtlogo = 2130837940;
        public static final int map_marker = 2130837942;
        public static final int map_shadow = 2130837944;
        public static final int map_shadow_left = 2130837945;
        public static final int media_card_list_item_divider_selector = 2130837946;
        public static final int message_field_sticker_button_selector = 2130837948;
        public static final int moment_albumart = 2130837949;
        public static final int moment_albumart_play = 2130837950;
        public static final int movies_frame = 2130837952;
        public static final int movies_preview_default = 2130837953;
        public static final int movies_rating_certified = 2130837954;
        public static final int movies_rating_rotten = 2130837955;
        public static final int movies_rating_tomato = 2130837956;
        public static final int movies_scaleable_preview = 2130837957;
        public static final int movies_tape = 2130837958;
        public static final int msg_thread_input_button = 2130837959;
        public static final int msg_thread_input_button_pressed = 2130837960;
        public static final int msg_thread_input_button_selector = 2130837961;
        public static final int msg_thread_video_play = 2130837962;
        public static final int msg_thread_video_play_pressed = 2130837963;
        public static final int music_albumart = 2130837964;
        public static final int music_icn_music = 2130837965;
        public static final int music_id_input_search = 2130837966;
        public static final int music_id_input_spinner = 2130837967;
        public static final int music_popup = 2130837968;
        public static final int nux_add_photo = 2130837971;
        public static final int nux_badge_success = 2130837972;
        public static final int nux_button_light = 2130837973;
        public static final int nux_button_light_pressed = 2130837974;
        public static final int nux_button_light_selector = 2130837975;
        public static final int nux_card_bg = 2130837976;
        public static final int nux_card_bubble_bg = 2130837977;
        public static final int nux_card_checkbox_selector = 2130837978;
        public static final int nux_card_field_edit = 2130837979;
        public static final int nux_card_field_edit_semi_rounded = 2130837980;
        public static final int nux_card_input_selector = 2130837981;
        public static final int nux_card_layer = 2130837982;
        public static final int nux_content_wrapper = 2130837983;
        public static final int nux_deutsche_telekom_connect_selector = 2130837984;
        public static final int nux_footer_logo_path = 2130837985;
        public static final int nux_info = 2130837986;
        public static final int nux_input = 2130837987;
        public static final int nux_input_focus = 2130837988;
        public static final int nux_password_hint = 2130837990;
        public static final int nux_path_friend_badge = 2130837991;
        public static final int nux_plogo = 2130837993;
        public static final int nux_profile_camera = 2130837994;
        public static final int nux_register_radio = 2130837995;
        public static final int nux_register_radio_selected = 2130837996;
        public static final int nux_signup_fullname_photo_layer = 2130837997;
        public static final int nux_speech_bubble = 2130837998;
        public static final int pages_icn_message = 2130838003;
        public static final int pages_icn_phone = 2130838004;
        public static final int pages_icn_placepin = 2130838005;
        public static final int path_icon = 2130838006;
        public static final int people_friend_default = 2130838007;
        public static final int people_picker_atom_delete = 2130838008;
        public static final int people_picker_atom_email = 2130838009;
        public static final int people_picker_atom_facebook = 2130838010;
        public static final int people_picker_atom_phone = 2130838011;
        public static final int people_picker_email = 2130838012;
        public static final int people_picker_facebook = 2130838013;
        public static final int people_picker_phone = 2130838014;
        public static final int perm_emo_blank = 2130838015;
        public static final int perm_path = 2130838016;
        public static final int place_create_icon_background = 2130838017;
        public static final int place_icon = 2130838018;
        public static final int place_icon_background = 2130838019;
        public static final int place_marker_default = 2130838020;
        public static final int place_marker_default_big = 2130838021;
        public static final int places_4sq_attr = 2130838022;
        public static final int places_above_center = 2130838023;
        public static final int play_button_bg = 2130838024;
        public static final int popover_button = 2130838025;
        public static final int popover_button_pressed = 2130838026;
        public static final int popover_button_selector = 2130838027;
        public static final int popover_green_button = 2130838028;
        public static final int popover_green_button_highlighted = 2130838029;
        public static final int popover_green_button_selector = 2130838030;
        public static final int popover_grey_button = 2130838031;
        public static final int popover_grey_button_highlighted = 2130838032;
        public static final int popover_grey_button_selector = 2130838033;
        public static final int popover_icn_reject = 2130838034;
        public static final int popover_list_bottom_overlay = 2130838035;
        public static final int popover_pause = 2130838036;
        public static final int popover_play_arrow = 2130838037;
        public static final int popover_red_pagination_dot = 2130838038;
        public static final int popover_red_pagination_dot_selected = 2130838039;
        public static final int popover_sec_header = 2130838040;
        public static final int popover_section_header_background = 2130838041;
        public static final int popover_starburst_overlay = 2130838042;
        public static final int popup_bgtexture = 2130838043;
        public static final int popup_page_active = 2130838044;
        public static final int popup_page_inactive = 2130838045;
        public static final int powered_by_google_dark = 2130838046;
        public static final int powered_by_google_light = 2130838047;
        public static final int premium = 2130838048;
        public static final int premium_badge = 2130838049;
        public static final int premium_badge_menu = 2130838050;
        public static final int premium_button = 2130838051;
        public static final int premium_card = 2130838052;
        public static final int premium_hr = 2130838053;
        public static final int premium_logo = 2130838054;
        public static final int product_popup_description_background = 2130838055;
        public static final int progress = 2130838056;
        public static final int progress_bar_white = 2130838057;
        public static final int progress_spinner = 2130838058;
        public static final int progress_spinner_channel = 2130838059;
        public static final int promote_btn = 2130838060;
        public static final int promote_btn_dark = 2130838061;
        public static final int promote_btn_pressed = 2130838062;
        public static final int promote_btn_pressed_dark = 2130838063;
        public static final int promote_path_button_selector = 2130838064;
        public static final int purchase_button = 2130838065;
        public static final int qrcode_camera_corners = 2130838066;
        public static final int qrcode_help_arrow = 2130838067;
        public static final int qrcode_retical = 2130838068;
        public static final int rating_background = 2130838069;
        public static final int samsung_watch_push_icon = 2130838070;
        public static final int search_field_icon = 2130838071;
        public static final int section_header_background = 2130838072;
        public static final int section_header_background_highlighted = 2130838073;
        public static final int section_header_background_selector = 2130838074;
        public static final int settings_button = 2130838075;
        public static final int settings_button_disconnect = 2130838076;
        public static final int settings_button_pressed = 2130838077;
        public static final int settings_button_selector = 2130838078;
        public static final int settings_card_background = 2130838079;
        public static final int settings_cover_overlay = 2130838080;
        public static final int settings_icon_cover = 2130838081;
        public static final int settings_icon_profile_female = 2130838082;
        public static final int settings_icon_profile_male = 2130838083;
        public static final int settings_importer_check = 2130838084;
        public static final int settings_setcover_icon = 2130838085;
        public static final int settings_setpicture_icon = 2130838086;
        /**
         * The jump from 2130838086 to 2130838104 is 18. Code that checks whether an int is "some
         * drawable from this class" cannot use a simple low-to-high range test without also accepting
         * values that have no field here.
         */
        public static final int share_with_checkmark = 2130838104;
        public static final int shop_btn_restore = 2130838105;
        public static final int shop_btn_restore_pressed = 2130838106;
        public static final int shop_closed = 2130838107;
        public static final int shop_closed_background = 2130838108;
        public static final int shop_closed_icn = 2130838109;
        public static final int shop_premium_line_separator = 2130838110;
        public static final int shop_premium_popover_background_gradient = 2130838111;
        public static final int single_line_edit_text_on_white = 2130838112;
        public static final int skinny_invites_starburst = 2130838113;
        public static final int sleep_gradient = 2130838114;
        public static final int sleep_icn_awake = 2130838115;
        public static final int sleep_moon1 = 2130838116;
        public static final int sleep_moon2 = 2130838117;
        public static final int sleep_moon3 = 2130838118;
        public static final int sleep_moon4 = 2130838119;
        public static final int sleep_moon5 = 2130838120;
        public static final int sleep_moon6 = 2130838121;
        public static final int sleep_moon7 = 2130838122;
        public static final int sleep_moon8 = 2130838123;
        /**
         * splash_screen is 2130838125, one past a gap after sleep_moon8 at 2130838123. Neighbouring
         * names in a numbered series like sleep_moon1 to sleep_moon8 do run in steps of 1, from
         * 2130838116 to 2130838123. Do not carry that pattern over to other groups.
         */
        public static final int splash_screen = 2130838125;
        public static final int sticker_pack_empty = 2130838143;
        public static final int sticker_rearrange = 2130838144;
        public static final int stickers_camera_icon = 2130838145;
        public static final int stickers_camera_icon_pressed = 2130838146;
        public static final int stickers_hook_back = 2130838147;
        public static final int stickers_hook_front = 2130838148;
        public static final int stickers_icon = 2130838149;
        public static final int store_restore_button = 2130838150;
        public static final int tab_divider = 2130838154;
        public static final int text_cursor = 2130838175;
        public static final int tooltip_above_center = 2130838176;
        public static final int tooltip_above_left = 2130838177;
        public static final int tooltip_above_right = 2130838178;
        public static final int tooltip_below_left = 2130838179;
        public static final int tooltip_below_right = 2130838180;
        public static final int video_play_selector = 2130838181;
        public static final int video_ticker_background = 2130838182;
        public static final int view_pager_margin = 2130838183;
        public static final int white_list_divider = 2130838188;
        public static final int white_rounded_background = 2130838189;
        public static final int workout_dot_pressed = 2130838190;
        /**
         * At 2130838191 (0x7F0202AF, entry 687), zzzz_dummy is one of the top values, but it is not
         * the top one. The entry on the com_facebook_picker_default_separator_color line is higher.
         */
        public static final int zzzz_dummy = 2130838191;
        /**
         * 2130838192 is 0x7F0202B0, entry 688. With a1_dummy at entry 0, these two names span entries
         * 0 to 688. They do not span 0 to 689, because one entry lies above this one.
         */
        public static final int zzzz_workaround = 2130838192;
    }
    /**
     * Holds one int ID for each view ID name. Every value here has the upper 16 bits 0x7F0D, so they
     * all belong to one resource type in the app package (0x7F), and the low 16 bits are the entry
     * index. These fields are compile-time constants, so javac copies their values into every class
     * that uses them. If a value here changes, any class compiled against the old value keeps the old
     * number until it is rebuilt, and its view lookups then miss or hit the wrong view. Because the
     * fields are constant, they can also be used as switch case labels.
     */
    public static final class id {
        /**
         * The entry index is the value minus 0x7F0D0000. For example, 2131558477 is 0x7F0D004D, which
         * is entry 77. Code should refer to the field name and not copy the number, because the
         * numbers only hold for this exact set of IDs.
         */
        public static final int about_webview = 2131558477;
        public static final int accept_crop_button = 2131558650;
        public static final int accept_preview_button = 2131558961;
        public static final int action_bar = 2131558812;
        /**
         * This is the lowest value in the class: 2131558400 is 0x7F0D0000, entry 0. Indexes run up to
         * 576, so they all fit in the low 16 bits with room to spare.
         */
        public static final int action_bar_right_shelf = 2131558400;
        public static final int action_bar_search = 2131558401;
        /**
         * If an ID like this is used as a key for View.setTag(int, Object), the platform accepts it
         * only when the top byte is at least 2. Here 2131558402 >>> 24 is 0x7F (127), so it passes. A
         * plain small int such as 1 would throw IllegalArgumentException instead. Different keys keep
         * separate tag slots on the same view.
         */
        public static final int activity_click_util_tag = 2131558402;
        public static final int add_friend_button = 2131558677;
        public static final int adjust_height = 2131558458;
        public static final int adjust_width = 2131558459;
        public static final int artist_url = 2131558850;
        /**
         * This is also in the 0x7F0D range. Two view tags stored under different IDs from this class
         * never overwrite each other, but reusing one ID for two meanings on the same view does.
         */
        public static final int assigned_image_url = 2131558403;
        /**
         * Short, generic names such as this one sit in the same ID space as the screen-specific names.
         * A layout and the code that looks up its view must use the same field, or findViewById
         * returns null.
         */
        public static final int auto = 2131558442;
        public static final int background = 2131558931;
        public static final int background_image = 2131558501;
        public static final int basic_white_button_bar = 2131558507;
        public static final int basic_white_card_button_divider = 2131558509;
        public static final int basic_white_card_button_left = 2131558508;
        public static final int basic_white_card_button_right = 2131558510;
        public static final int basic_white_progress_bar = 2131558512;
        public static final int basic_white_progress_card = 2131558511;
        public static final int basic_white_upper_card = 2131558504;
        public static final int basic_white_upper_card_divider = 2131558505;
        public static final int body = 2131558849;
        public static final int book_artwork_wrapper = 2131558618;
        public static final int book_title = 2131558619;
        public static final int both = 2131558457;
        public static final int bottom = 2131558448;
        public static final int bottomRounded = 2131558466;
        public static final int bottom_container = 2131558814;
        public static final int bottom_section = 2131558919;
        public static final int box_count = 2131558471;
        public static final int bubble_item_divider = 2131558513;
        public static final int button = 2131558472;
        public static final int button_add = 2131558687;
        public static final int button_container = 2131558842;
        public static final int button_ignore = 2131558688;
        public static final int button_left = 2131558684;
        public static final int button_mute = 2131558689;
        public static final int button_right = 2131558685;
        public static final int buy_button = 2131558843;
        public static final int cameraContainer = 2131558514;
        public static final int camera_lens_position_tag = 2131558404;
        public static final int camera_stickers_overlay = 2131558518;
        public static final int cancel_btn = 2131558798;
        public static final int capture_button = 2131558957;
        public static final int center = 2131558449;
        public static final int center_shelf_fragment_container = 2131558405;
        public static final int center_shelf_overlay_container = 2131558406;
        public static final int change_btn = 2131558799;
        public static final int chat_context_menu_copy = 2131558407;
        public static final int chat_conversation_id = 2131558408;
        public static final int chat_debug = 2131558663;
        public static final int chat_user_id = 2131558409;
        public static final int chooser_layout = 2131558709;
        public static final int chooser_plus_button = 2131558536;
        public static final int clear = 2131558468;
        public static final int clock_center = 2131558575;
        public static final int clock_digital_date = 2131558577;
        public static final int clock_digital_time = 2131558576;
        public static final int clock_face = 2131558572;
        public static final int clock_face_hour = 2131558574;
        public static final int clock_face_minute = 2131558573;
        public static final int colored_button_bar = 2131558581;
        public static final int colored_card_button_divider = 2131558583;
        public static final int colored_card_button_left = 2131558582;
        public static final int colored_card_button_right = 2131558584;
        public static final int colored_upper_card = 2131558579;
        public static final int colored_upper_card_divider = 2131558580;
        public static final int colored_upper_card_icon = 2131558578;
        /**
         * IDs for the Facebook library views live in this same class and take their numbers from the
         * same 0x7F0D entry range as the app's own IDs. For example, 2131558603 is entry 203. So the
         * library's views are found with these fields, not with separate numbers.
         */
        public static final int com_facebook_body_frame = 2131558603;
        public static final int com_facebook_button_xout = 2131558605;
        public static final int com_facebook_login_activity_progress_bar = 2131558587;
        public static final int com_facebook_picker_activity_circle = 2131558586;
        public static final int com_facebook_picker_checkbox = 2131558589;
        public static final int com_facebook_picker_checkbox_stub = 2131558593;
        public static final int com_facebook_picker_divider = 2131558597;
        public static final int com_facebook_picker_done_button = 2131558596;
        public static final int com_facebook_picker_image = 2131558590;
        public static final int com_facebook_picker_list_section_header = 2131558594;
        public static final int com_facebook_picker_list_view = 2131558585;
        public static final int com_facebook_picker_profile_pic_stub = 2131558591;
        public static final int com_facebook_picker_row_activity_circle = 2131558588;
        public static final int com_facebook_picker_search_text = 2131558602;
        public static final int com_facebook_picker_title = 2131558592;
        public static final int com_facebook_picker_title_bar = 2131558599;
        public static final int com_facebook_picker_title_bar_stub = 2131558598;
        public static final int com_facebook_picker_top_bar = 2131558595;
        public static final int com_facebook_search_bar_view = 2131558601;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131558607;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131558606;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131558604;
        public static final int com_facebook_usersettingsfragment_login_button = 2131558610;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131558608;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131558609;
        /**
         * The Mixpanel library IDs share the same range too. 2131558611 to 2131558617 are entries 211
         * to 217. That is a contiguous block, which holds only for the current set of IDs and must not
         * be assumed by code.
         */
        public static final int com_mixpanel_android_activity_survey_id = 2131558611;
        public static final int com_mixpanel_android_button_exit = 2131558616;
        public static final int com_mixpanel_android_button_next = 2131558614;
        public static final int com_mixpanel_android_button_previous = 2131558612;
        public static final int com_mixpanel_android_multiple_choice_answer_text = 2131558617;
        public static final int com_mixpanel_android_progress_text = 2131558613;
        public static final int com_mixpanel_android_question_card_holder = 2131558615;
        public static final int compose_place_item_description = 2131558633;
        public static final int compose_place_item_title = 2131558632;
        public static final int compose_place_map_popup = 2131558634;
        public static final int compose_place_map_popup_click_area = 2131558635;
        public static final int compose_place_map_popup_headline = 2131558636;
        public static final int compose_place_map_popup_subheadline = 2131558637;
        public static final int compose_search_bar_partial = 2131558673;
        public static final int confirm_pwd = 2131558797;
        public static final int container = 2131558500;
        public static final int context_menu_item_copy = 2131558410;
        public static final int copy_perf_logs_to_clipboard = 2131558659;
        public static final int corners = 2131558854;
        public static final int cover_container = 2131558679;
        public static final int cover_image = 2131558680;
        public static final int create_memory_dump_file = 2131558660;
        public static final int cropView = 2131558654;
        public static final int crop_button = 2131558960;
        public static final int current_img_url = 2131558411;
        public static final int current_pwd = 2131558795;
        public static final int custom_view_container = 2131558484;
        public static final int debug_content = 2131558656;
        public static final int debug_scrollview = 2131558655;
        public static final int default_tag = 2131558412;
        public static final int delete_comment_dialog_tag = 2131558413;
        public static final int dimmed = 2131558469;
        public static final int disableOverlay = 2131558936;
        public static final int disable_screen = 2131558824;
        public static final int disconnect_chat = 2131558662;
        public static final int dots_container = 2131558935;
        public static final int download_fake_billing_app = 2131558657;
        public static final int dropdown_text_row = 2131558503;
        public static final int droppedFps = 2131558671;
        public static final int edit_text = 2131558668;
        public static final int email = 2131558666;
        /**
         * An ID with this name is used as the lookup key for an empty-state view. The number itself
         * says nothing about the view's type or visibility.
         */
        public static final int empty = 2131558497;
        public static final int empty_view = 2131558691;
        public static final int error_text = 2131558667;
        public static final int external_image_tag = 2131558414;
        public static final int filterImage = 2131558520;
        public static final int filterName = 2131558521;
        public static final int filter_list = 2131558964;
        public static final int filtersContainer = 2131558965;
        public static final int flashOnOff = 2131558516;
        public static final int focusIndicator = 2131558517;
        public static final int focus_off = 2131558621;
        public static final int footer = 2131558627;
        public static final int foursquare_footer = 2131558794;
        public static final int foursquare_footer_image = 2131558669;
        public static final int fps = 2131558670;
        public static final int fragment_activity_container = 2131558672;
        public static final int friend_popover_root = 2131558678;
        public static final int friend_request_container = 2131558686;
        public static final int friend_requests_fragment = 2131558690;
        public static final int friend_status = 2131558683;
        public static final int friends_empty_image = 2131558694;
        public static final int friends_empty_subtitle = 2131558696;
        public static final int friends_empty_title = 2131558695;
        public static final int friends_header_row = 2131558804;
        public static final int friends_list_item_tag = 2131558415;
        public static final int friends_pager = 2131558416;
        public static final int generic_phone_country = 2131558699;
        public static final int go_premium_button = 2131558844;
        public static final int header_icon = 2131558697;
        public static final int header_title = 2131558698;
        public static final int headline = 2131558848;
        public static final int height = 2131558443;
        public static final int help = 2131558853;
        public static final int high_res_photo = 2131558811;
        public static final int home_friends_dummy_focus = 2131558495;
        public static final int home_friends_list = 2131558496;
        public static final int home_friends_list_item_avatar_group = 2131558693;
        public static final int home_friends_root = 2131558494;
        public static final int home_friends_search = 2131558701;
        public static final int home_friends_search_cancel = 2131558867;
        public static final int home_friends_search_container = 2131558705;
        public static final int home_friends_search_field = 2131558704;
        public static final int home_friends_search_icon = 2131558702;
        public static final int home_friends_search_spinner = 2131558703;
        /**
         * The two image-view tag IDs are 2131558417 and 2131558418, entries 17 and 18. They are
         * separate keys, so a view can carry both tags at once.
         */
        public static final int http_image_view_assigned_tag = 2131558417;
        public static final int http_image_view_tag = 2131558418;
        public static final int hybrid = 2131558460;
        public static final int icon = 2131558480;
        public static final int image_pager_dots_container = 2131558839;
        public static final int image_view = 2131558674;
        public static final int inline = 2131558474;
        public static final int invite_button = 2131558692;
        public static final int invite_network_icon = 2131558735;
        public static final int invite_network_title_text = 2131558736;
        public static final int invite_num_selected = 2131558737;
        public static final int large = 2131558475;
        public static final int left = 2131558450;
        public static final int lens_toggle_button = 2131558955;
        public static final int list_view = 2131558642;
        public static final int loading = 2131558712;
        public static final int loading_refresh_view = 2131558781;
        public static final int loading_spinner = 2131558710;
        public static final int local_notifications = 2131558419;
        public static final int manage_button = 2131558885;
        public static final int map_container = 2131558821;
        public static final int map_fragment = 2131558822;
        public static final int map_list_container = 2131558820;
        public static final int margin = 2131558453;
        public static final int media_card_container = 2131558713;
        public static final int media_cover_image = 2131558715;
        public static final int media_cover_image_play = 2131558717;
        public static final int media_cover_image_play_spinner = 2131558716;
        public static final int media_cover_pager = 2131558714;
        public static final int media_gray_sub_title = 2131558726;
        public static final int media_gray_title = 2131558724;
        public static final int media_header_button = 2131558722;
        public static final int media_header_description = 2131558723;
        public static final int media_header_gray_sub_title = 2131558721;
        public static final int media_header_title = 2131558720;
        public static final int media_list_view = 2131558718;
        public static final int media_play_tag = 2131558420;
        public static final int media_stretch = 2131558719;
        public static final int media_text = 2131558727;
        public static final int media_title = 2131558725;
        public static final int menu_search = 2131558975;
        public static final int menu_search_on_actionbar = 2131558970;
        public static final int mixpanel_prefs = 2131558664;
        public static final int moment_click_util_tag = 2131558421;
        public static final int movie_artwork_wrapper = 2131558623;
        public static final int music_artwork = 2131558625;
        public static final int music_artwork_wrapper = 2131558624;
        public static final int music_view_play_tag = 2131558422;
        public static final int name_text = 2131558682;
        public static final int network = 2131558903;
        public static final int network_button = 2131558908;
        public static final int network_check = 2131558909;
        public static final int network_icon = 2131558904;
        public static final int network_info = 2131558907;
        public static final int network_sub_text = 2131558906;
        public static final int network_text = 2131558905;
        public static final int new_pwd = 2131558796;
        public static final int new_shop_product_icn = 2131558423;
        public static final int next = 2131558969;
        public static final int nextCamera = 2131558515;
        public static final int no_resize = 2131558444;
        public static final int no_results = 2131558823;
        public static final int none = 2131558454;
        public static final int normal = 2131558461;
        public static final int notRounded = 2131558467;
        /**
         * Tag keys in this group (nux_..._tag and nux_tutorial_...) all fall between entries 24 and
         * 29. Like the other tag keys, they meet the setTag rule because their top byte is 0x7F.
         */
        public static final int nux_add_friend_button_position_tag = 2131558424;
        public static final int nux_alert_message = 2131558733;
        public static final int nux_alert_title = 2131558732;
        public static final int nux_basic_container = 2131558734;
        public static final int nux_card_message = 2131558506;
        public static final int nux_came_from_next_button_tag = 2131558425;
        public static final int nux_info_terms_of_service_link = 2131558766;
        public static final int nux_login_password = 2131558741;
        public static final int nux_login_username = 2131558740;
        public static final int nux_next = 2131558972;
        public static final int nux_picture = 2131558768;
        public static final int nux_picture_overlay = 2131558769;
        public static final int nux_rst_pwd_email = 2131558748;
        public static final int nux_rst_pwd_message = 2131558747;
        public static final int nux_rst_pwd_title = 2131558746;
        public static final int nux_signup_country_selector = 2131558757;
        public static final int nux_signup_email = 2131558754;
        public static final int nux_signup_fullname = 2131558750;
        public static final int nux_signup_fullname_female = 2131558752;
        public static final int nux_signup_fullname_gender = 2131558751;
        public static final int nux_signup_fullname_male = 2131558753;
        public static final int nux_signup_fullname_photo = 2131558749;
        public static final int nux_signup_password = 2131558755;
        public static final int nux_signup_phone_container = 2131558756;
        public static final int nux_signup_phone_number = 2131558758;
        public static final int nux_skip_top_right = 2131558743;
        public static final int nux_splash_buttons = 2131558759;
        public static final int nux_splash_icon = 2131558760;
        public static final int nux_splash_login = 2131558765;
        public static final int nux_splash_path_footer_logo = 2131558767;
        public static final int nux_splash_signin_msg = 2131558764;
        public static final int nux_splash_signup = 2131558763;
        public static final int nux_tutorial_action_next = 2131558426;
        public static final int nux_tutorial_action_none = 2131558427;
        public static final int nux_tutorial_click_link = 2131558428;
        public static final int nux_tutorial_position_tag = 2131558429;
        public static final int nux_verification_code = 2131558771;
        public static final int nux_verification_message = 2131558948;
        public static final int nux_verification_title = 2131558770;
        public static final int nux_welcome_ok_button = 2131558778;
        public static final int nux_welcome_skip_bottom_center = 2131558779;
        public static final int nux_welcome_to_bubble = 2131558774;
        public static final int nux_welcome_to_content = 2131558772;
        public static final int nux_welcome_to_divider = 2131558777;
        public static final int nux_welcome_to_logo = 2131558773;
        public static final int nux_welcome_to_message = 2131558776;
        public static final int nux_welcome_to_title = 2131558775;
        public static final int onlyKeyboard = 2131558455;
        public static final int overflow = 2131558813;
        public static final int overlay_container = 2131558851;
        public static final int owned_stickers_continer = 2131558934;
        public static final int padding = 2131558456;
        public static final int page_content = 2131558780;
        public static final int page_map_content = 2131558782;
        public static final int path_webview = 2131558896;
        public static final int people_picker_count = 2131558630;
        public static final int people_picker_list_view = 2131558628;
        public static final int people_picker_spinner = 2131558631;
        public static final int phone_chooser = 2131558805;
        public static final int phone_chooser_checker = 2131558809;
        public static final int phone_chooser_code = 2131558807;
        public static final int phone_chooser_country = 2131558808;
        public static final int phone_chooser_progress_bar = 2131558806;
        public static final int photo = 2131558470;
        public static final int photo_activity_root_container = 2131558810;
        public static final int photo_text = 2131558816;
        public static final int picker_subtitle = 2131558600;
        public static final int picture = 2131558681;
        public static final int place_address = 2131558791;
        public static final int place_address_body = 2131558792;
        public static final int place_contact = 2131558786;
        public static final int place_description = 2131558819;
        public static final int place_divider_lower = 2131558790;
        public static final int place_dynamic_map_fragment = 2131558784;
        public static final int place_icon = 2131558817;
        public static final int place_info_wrapper = 2131558787;
        public static final int place_map_fragment_layout = 2131558783;
        public static final int place_phone = 2131558788;
        public static final int place_phone_body = 2131558789;
        public static final int place_title = 2131558818;
        public static final int popover_container = 2131558745;
        public static final int popover_frame = 2131558742;
        public static final int popover_shadow = 2131558744;
        public static final int premium_feature_description = 2131558925;
        public static final int premium_feature_icon = 2131558923;
        public static final int premium_feature_title = 2131558924;
        public static final int premium_icon = 2131558912;
        public static final int premium_popover_container = 2131558825;
        public static final int premium_subscribed_button = 2131558830;
        public static final int premium_subscribed_logo = 2131558827;
        public static final int premium_subscribed_root = 2131558826;
        public static final int premium_subscribed_text = 2131558829;
        public static final int premium_subscribed_title = 2131558828;
        public static final int preview_container = 2131558962;
        public static final int previewView = 2131558963;
        public static final int product_container = 2131558836;
        public static final int product_description = 2131558945;
        public static final int product_description_container = 2131558846;
        public static final int product_header = 2131558840;
        public static final int product_image_pager = 2131558838;
        public static final int product_popup_container = 2131558835;
        public static final int product_subtitle = 2131558845;
        public static final int product_title = 2131558841;
        public static final int product_top_container = 2131558837;
        /**
         * The three profile_click_util tag IDs, 2131558430 to 2131558432, are distinct keys. A view
         * can hold the analytics source, the click listener and the general tag together without one
         * replacing another.
         */
        public static final int profile_click_util_analytics_source_tag = 2131558430;
        public static final int profile_click_util_click_listener_tag = 2131558431;
        public static final int profile_click_util_tag = 2131558432;
        public static final int progress = 2131558486;
        public static final int progress_bar = 2131558953;
        public static final int progressbar = 2131558928;
        public static final int purchase_button = 2131558946;
        /**
         * This is the highest value in the class: 2131558976 is 0x7F0D0240, entry 576. Adding IDs
         * raises this, and may renumber existing entries, which is why code must use the names.
         */
        public static final int purchases = 2131558976;
        public static final int qrcode = 2131558856;
        public static final int record_progress = 2131558966;
        public static final int rect_button = 2131558652;
        public static final int refresh = 2131558711;
        public static final int refresh_chat_debug_information = 2131558661;
        public static final int reset_button = 2131558651;
        public static final int restore_button = 2131558858;
        public static final int restore_empty_title = 2131558857;
        public static final int retical = 2131558852;
        public static final int right = 2131558451;
        public static final int satellite = 2131558462;
        /**
         * This ID is also in the 0x7F0D range. If it is given to a view created in code with
         * View.setId, it must not match an ID used by a view already in the same hierarchy, or
         * findViewById returns whichever match it finds first.
         */
        public static final int scroll_aware_view_id = 2131558433;
        public static final int scroll_container = 2131558785;
        public static final int search_box = 2131558485;
        public static final int search_box_container = 2131558629;
        public static final int search_box_icon = 2131558638;
        public static final int search_box_spinner = 2131558639;
        public static final int section_count = 2131558707;
        public static final int section_divider = 2131558847;
        public static final int section_icon = 2131558706;
        public static final int section_title = 2131558498;
        public static final int selectedFrame = 2131558519;
        public static final int selected_caret_id = 2131558434;
        public static final int settings_bubble = 2131558900;
        public static final int settings_checkbox_value = 2131558874;
        public static final int settings_content = 2131558893;
        public static final int settings_edit_text = 2131558875;
        public static final int settings_gender_female = 2131558881;
        public static final int settings_gender_male = 2131558882;
        public static final int settings_key = 2131558872;
        public static final int settings_key_hint = 2131558873;
        public static final int settings_key_static = 2131558886;
        public static final int settings_label = 2131558883;
        public static final int settings_label_value = 2131558884;
        public static final int settings_scrollview = 2131558892;
        public static final int settings_section_footer = 2131558902;
        public static final int settings_section_footer_icon = 2131558901;
        public static final int settings_section_name = 2131558899;
        public static final int settings_value = 2131558891;
        public static final int settings_value_static = 2131558887;
        public static final int settings_verified = 2131558888;
        public static final int shop_premium_popover_button_container_horizontal = 2131558920;
        public static final int shop_premium_popover_button_left = 2131558921;
        public static final int shop_premium_popover_button_right = 2131558922;
        public static final int shop_premium_popover_features_container = 2131558916;
        public static final int shop_premium_popover_scroll = 2131558910;
        public static final int shop_premium_popover_scroll_container = 2131558911;
        public static final int shop_premium_popover_subscription_container = 2131558918;
        public static final int shop_premium_popover_subtitle = 2131558914;
        public static final int shop_premium_popover_title = 2131558913;
        public static final int shop_premium_subscription_divider = 2131558917;
        public static final int shop_premium_title_divider = 2131558915;
        public static final int show_friends_in_network = 2131558739;
        public static final int simple_colored_card_message = 2131558927;
        public static final int simple_colored_card_title = 2131558926;
        public static final int simple_notifications = 2131558435;
        public static final int small = 2131558476;
        public static final int spinner_wrapper = 2131558952;
        public static final int splash_app_name = 2131558761;
        public static final int splash_message = 2131558762;
        public static final int square_button = 2131558653;
        public static final int square_height = 2131558445;
        public static final int square_width = 2131558446;
        public static final int standard = 2131558473;
        public static final int sticker_icon = 2131558938;
        public static final int sticker_pack_tag = 2131558436;
        public static final int sticker_reorder_icon = 2131558941;
        public static final int sticker_subtitle = 2131558940;
        public static final int sticker_tag = 2131558437;
        public static final int sticker_title = 2131558939;
        public static final int stickers_toggle_button = 2131558958;
        public static final int store_close_container = 2131558942;
        public static final int store_close_icon = 2131558943;
        public static final int store_closed_text = 2131558944;
        public static final int sub_text_view = 2131558676;
        public static final int sub_title = 2131558483;
        public static final int subline = 2131558620;
        public static final int subscription_info = 2131558831;
        public static final int subscription_manage_button = 2131558834;
        public static final int subscription_member_since_text = 2131558833;
        public static final int subscription_time_text = 2131558832;
        public static final int surface = 2131558855;
        /**
         * The value differs from tab_layout on the next line even though the names are close. Each
         * name maps to its own entry: 2131558933 is entry 533, and 2131558550 is entry 150.
         */
        public static final int tabs_container = 2131558933;
        public static final int tab_layout = 2131558550;
        public static final int telephony_settings_container = 2131558658;
        public static final int terrain = 2131558463;
        public static final int text = 2131558502;
        public static final int text_container = 2131558481;
        public static final int text_noti_message = 2131558947;
        public static final int text_view = 2131558675;
        public static final int ticker_view = 2131558967;
        public static final int title = 2131558482;
        public static final int toggle_glo = 2131558959;
        public static final int toolbar = 2131558954;
        public static final int toolbarBottom = 2131558649;
        public static final int top = 2131558452;
        public static final int top_visitors_container = 2131558793;
        public static final int track_name = 2131558626;
        public static final int tutorial_button_bar = 2131558527;
        public static final int tutorial_button_divider = 2131558529;
        public static final int tutorial_card_container = 2131558522;
        public static final int tutorial_card_image = 2131558532;
        public static final int tutorial_card_link = 2131558535;
        public static final int tutorial_card_message = 2131558534;
        public static final int tutorial_card_page_container = 2131558531;
        public static final int tutorial_card_title = 2131558533;
        public static final int tutorial_dots = 2131558525;
        public static final int tutorial_left_button = 2131558528;
        public static final int tutorial_page_frame = 2131558523;
        public static final int tutorial_pager = 2131558524;
        public static final int tutorial_right_button = 2131558530;
        public static final int tutorial_upper_card_divider = 2131558526;
        public static final int tv_artwork_wrapper = 2131558640;
        public static final int up_button = 2131558479;
        public static final int up_button_container = 2131558478;
        public static final int user_click_util_tag = 2131558440;
        public static final int user_image = 2131558815;
        public static final int video_play_button = 2131558951;
        public static final int video_root = 2131558949;
        public static final int video_view = 2131558950;
        public static final int view_pager = 2131558622;
        /**
         * This ID is in the same 0x7F0D range as the other tag keys, with top byte 0x7F, so it is
         * valid for View.setTag(int, Object).
         */
        public static final int view_tagger_id = 2131558441;
        public static final int visibility_caption = 2131558937;
        public static final int webViewContainer = 2131558665;
        public static final int webview_container = 2131558894;
        public static final int webview_stub = 2131558895;
        /**
         * This is entry 47 (2131558447 minus 0x7F0D0000). Like every field here, it is an ID key and
         * not a pixel size or a layout measure.
         */
        public static final int width = 2131558447;
    }
    /**
     * Layout resource IDs for this package. Each value packs three fields as 0xPPTTEEEE: PP is the
     * package byte (0x7f for the app's own resources), TT is the resource type (0x04 for every layout
     * here), and EEEE is the entry index within that type. The values must match the resource table
     * packaged with the app. An ID that drifts from that table resolves to the wrong layout, or fails
     * with Resources.NotFoundException when inflated. These fields are compile-time constants, so
     * javac copies each literal into every class that reads it. Changing a value here does not reach
     * classes compiled against the old value until they are rebuilt too.
     */
    public static final class layout {
        /**
         * 0x7f040000 splits into package 0x7f, type 0x04 and entry 0, the lowest index in this table.
         */
        public static final int about_path = 0x7f040000;
        public static final int action_bar_up_badge = 0x7f040001;
        public static final int actionbar_fake_search_view = 0x7f040002;
        public static final int actionbar_progress = 0x7f040003;
        /**
         * Entry 0x0004 has no field between actionbar_progress (0x0003) and this one, and more holes
         * follow below. IDs are therefore not contiguous: never derive one layout ID from another by
         * adding an offset, and never loop over a numeric range expecting every value to be a layout
         * listed here.
         */
        public static final int alphabetic_users_list_fragment = 0x7f040005;
        public static final int alphabetic_users_list_section_row = 0x7f040006;
        public static final int alphabetic_users_list_section_row_with_background = 0x7f040007;
        public static final int announcement_basic = 0x7f040009;
        public static final int auto_complete_dropdown_one_line = 0x7f04000a;
        public static final int basic_white_card = 0x7f04000b;
        public static final int bubble_edit_text = 0x7f04000c;
        public static final int bubble_item_divider = 0x7f04000d;
        public static final int bubble_item_flat_divider = 0x7f04000e;
        public static final int camera_activity_overlay = 0x7f04000f;
        public static final int camera_filter_list_item = 0x7f040010;
        public static final int card_turorial = 0x7f040011;
        public static final int card_tutorial_page = 0x7f040012;
        public static final int center_chooser_layout = 0x7f040013;
        public static final int clock = 0x7f040017;
        public static final int colored_card = 0x7f040018;
        /**
         * The com_facebook_ and com_mixpanel_android_ entries share the same 0x7f package byte and
         * 0x04 type as the rest. They are looked up exactly like the other layouts, and their indices
         * fall in the same sequence.
         */
        public static final int com_facebook_friendpickerfragment = 0x7f040019;
        public static final int com_facebook_login_activity_layout = 0x7f04001a;
        public static final int com_facebook_picker_activity_circle_row = 0x7f04001b;
        public static final int com_facebook_picker_checkbox = 0x7f04001c;
        public static final int com_facebook_picker_image = 0x7f04001d;
        public static final int com_facebook_picker_list_row = 0x7f04001e;
        public static final int com_facebook_picker_list_section_header = 0x7f04001f;
        public static final int com_facebook_picker_search_box = 0x7f040020;
        public static final int com_facebook_picker_title_bar = 0x7f040021;
        public static final int com_facebook_picker_title_bar_stub = 0x7f040022;
        public static final int com_facebook_placepickerfragment = 0x7f040023;
        public static final int com_facebook_placepickerfragment_list_row = 0x7f040024;
        public static final int com_facebook_search_bar_layout = 0x7f040025;
        public static final int com_facebook_tooltip_bubble = 0x7f040026;
        public static final int com_facebook_usersettingsfragment = 0x7f040027;
        public static final int com_mixpanel_android_activity_survey = 0x7f040028;
        public static final int com_mixpanel_android_first_choice_answer = 0x7f040029;
        public static final int com_mixpanel_android_last_choice_answer = 0x7f04002a;
        public static final int com_mixpanel_android_middle_choice_answer = 0x7f04002b;
        public static final int com_mixpanel_android_question_card = 0x7f04002c;
        public static final int compose_book_list_item = 0x7f04002d;
        public static final int compose_media_activity = 0x7f04002e;
        public static final int compose_movie_list_item = 0x7f04002f;
        public static final int compose_music_list_item = 0x7f040030;
        public static final int compose_people_activity = 0x7f040031;
        public static final int compose_place_list_item = 0x7f040032;
        public static final int compose_place_map_popup = 0x7f040033;
        public static final int compose_search_bar_partial = 0x7f040034;
        public static final int compose_tv_list_item = 0x7f040035;
        public static final int contact_bubble_item = 0x7f040036;
        public static final int crop_image_activity = 0x7f040039;
        public static final int debug_activity = 0x7f04003a;
        public static final int default_webview = 0x7f04003b;
        public static final int dialog_email_field = 0x7f04003c;
        public static final int edit_text_dialog = 0x7f04003d;
        public static final int focus_off = 0x7f04003e;
        public static final int foursquare_footer = 0x7f04003f;
        public static final int fps_stats = 0x7f040040;
        public static final int fragment_activity = 0x7f040041;
        public static final int friend_finder_activity = 0x7f040042;
        public static final int friend_finder_activity_item = 0x7f040043;
        public static final int friend_popover = 0x7f040044;
        public static final int friend_popover_header = 0x7f040045;
        public static final int friend_requests_activity = 0x7f040046;
        public static final int friend_requests_empty_header = 0x7f040047;
        public static final int friends_avatar_group = 0x7f040048;
        public static final int friends_empty_view = 0x7f040049;
        public static final int friends_list_header = 0x7f04004a;
        public static final int generic_phone_country_selector = 0x7f04004b;
        public static final int gray_button = 0x7f04004c;
        public static final int green_button = 0x7f04004d;
        public static final int home_friends_fragment = 0x7f04004f;
        public static final int home_friends_search_header = 0x7f040050;
        public static final int home_friends_section_header = 0x7f040051;
        public static final int left_chooser_layout = 0x7f040053;
        public static final int list_loading_view = 0x7f040054;
        public static final int listview_progress_header = 0x7f040055;
        public static final int loading_refresh_view = 0x7f040056;
        public static final int main_tabs = 0x7f04005a;
        public static final int media_card = 0x7f04005b;
        public static final int media_card_footer = 0x7f04005c;
        public static final int media_card_header = 0x7f04005d;
        public static final int media_card_list_item = 0x7f04005e;
        public static final int media_tab = 0x7f04005f;
        public static final int nux_alert_upper_card = 0x7f040063;
        public static final int nux_basic_screen = 0x7f040064;
        public static final int nux_card_divider = 0x7f040065;
        public static final int nux_friend_finder_item = 0x7f040066;
        public static final int nux_invite_friends_button_item = 0x7f040067;
        public static final int nux_loggin_upper_card = 0x7f040068;
        public static final int nux_pane_caption_textview = 0x7f040069;
        public static final int nux_pane_title_textview = 0x7f04006a;
        public static final int nux_popover_view = 0x7f04006b;
        public static final int nux_reset_pwd_upper_card = 0x7f04006c;
        public static final int nux_signup_fullname_upper_card = 0x7f04006d;
        public static final int nux_signup_upper_card = 0x7f04006e;
        public static final int nux_splash_screen_fragment = 0x7f04006f;
        public static final int nux_user_photo = 0x7f040070;
        public static final int nux_verification_upper_card = 0x7f040071;
        public static final int nux_welcome_to_fragment = 0x7f040072;
        public static final int page_activity = 0x7f040073;
        public static final int page_basic_maps = 0x7f040074;
        public static final int page_content_place = 0x7f040075;
        public static final int password_changer_layout = 0x7f040076;
        public static final int path_webview = 0x7f040077;
        public static final int people_list_item = 0x7f04007a;
        public static final int people_picker_item_header = 0x7f04007b;
        public static final int people_picker_search_bar = 0x7f04007c;
        public static final int phone_country_chooser = 0x7f04007d;
        public static final int phone_country_chooser_row = 0x7f04007e;
        public static final int photo_activity = 0x7f04007f;
        public static final int place_list_create_item = 0x7f040080;
        public static final int place_list_item = 0x7f040081;
        public static final int place_map_fragment = 0x7f040083;
        public static final int popover_section_header = 0x7f040086;
        public static final int popover_view = 0x7f040087;
        public static final int premium_popover_container = 0x7f040088;
        public static final int premium_subscribed_popover = 0x7f040089;
        public static final int premium_subscription_container = 0x7f04008a;
        public static final int product_activity = 0x7f04008b;
        public static final int product_list_header_item = 0x7f04008c;
        public static final int product_popup_description_partial = 0x7f04008d;
        public static final int purchases_fragment = 0x7f04008e;
        public static final int purchases_item_header = 0x7f04008f;
        public static final int purchases_list_item = 0x7f040090;
        public static final int purchases_premium_subscription_item = 0x7f040091;
        public static final int qrcode_camera_overlay = 0x7f040092;
        public static final int qrcode_popover = 0x7f040093;
        public static final int restore_purchases_item = 0x7f040094;
        public static final int search_and_compose_fragment = 0x7f040097;
        public static final int search_on_actionbar = 0x7f040098;
        public static final int section_adapter_header = 0x7f040099;
        public static final int settings_bubble_item_checkbox = 0x7f04009c;
        public static final int settings_bubble_item_checkbox_with_edittext = 0x7f04009d;
        public static final int settings_bubble_item_clickable = 0x7f04009e;
        public static final int settings_bubble_item_gender = 0x7f0400a0;
        public static final int settings_bubble_item_labeled_text = 0x7f0400a1;
        public static final int settings_bubble_item_manage_premium = 0x7f0400a2;
        public static final int settings_bubble_item_phone = 0x7f0400a3;
        public static final int settings_bubble_item_text = 0x7f0400a5;
        public static final int settings_bubble_item_text_static = 0x7f0400a6;
        public static final int settings_fragment = 0x7f0400a7;
        public static final int settings_fragment_section = 0x7f0400a9;
        public static final int settings_network = 0x7f0400aa;
        public static final int shop_premium_fragment = 0x7f0400ac;
        public static final int shop_premium_popover = 0x7f0400ad;
        public static final int shop_premium_popover_button_container_horizontal = 0x7f0400ae;
        public static final int shop_premium_popover_feature_row = 0x7f0400af;
        public static final int simple_colored_upper_card = 0x7f0400b0;
        public static final int small_progress_spinner = 0x7f0400b1;
        public static final int splash_screen = 0x7f0400b2;
        public static final int sticker_keyboard_fragment = 0x7f0400b6;
        public static final int sticker_reorder_caption = 0x7f0400b7;
        public static final int sticker_reorder_fragment = 0x7f0400b8;
        public static final int sticker_reorder_item = 0x7f0400b9;
        public static final int store_activity = 0x7f0400ba;
        public static final int store_product_list_fragment = 0x7f0400bb;
        public static final int store_product_list_item = 0x7f0400bc;
        public static final int store_promotion_item = 0x7f0400bd;
        public static final int tab_divider = 0x7f0400be;
        public static final int toast_noti_message = 0x7f0400bf;
        public static final int tooltip_video = 0x7f0400c1;
        public static final int verification_popover = 0x7f0400c2;
        public static final int video_activity = 0x7f0400c3;
        public static final int video_camera_activity = 0x7f0400c4;
        /**
         * 0x7f0400c5 is entry 197 (0xc5), the highest in this table. The 166 fields cover indices 0 to
         * 197, so 32 indices in that span have no field in this class.
         */
        public static final int white_user_bubble_item = 0x7f0400c5;
    }
    /**
     * Menu resource IDs with type byte 0x11. Entry indices skip between fields.
     */
    public static final class menu {
        public static final int fragment_menu = 0x7f110001;
        public static final int menu_search_on_actionbar = 0x7f110002;
        public static final int nux_menu = 0x7f110004;
        public static final int place_map_menu = 0x7f110007;
        public static final int shop_menu = 0x7f110008;
    }
    /**
     * Plural resource IDs with type byte 0x0f. Each ID names a set of quantity strings. It is resolved
     * with Resources.getQuantityString or getQuantityText together with a count, and the locale's
     * plural rules then pick the matching form.
     */
    public static final class plurals {
        public static final int add_friends = 0x7f0f0000;
        public static final int cover_common_friends = 0x7f0f0002;
        public static final int emotion_picker_deluxe_seenit = 0x7f0f0003;
        public static final int emotion_picker_deluxe_seenit_limited = 0x7f0f0004;
        public static final int feed_search_bookmarks = 0x7f0f0005;
        public static final int feed_search_moments = 0x7f0f0006;
        public static final int friends_progress_btn_add = 0x7f0f0007;
        public static final int friends_progress_missing_friends = 0x7f0f0008;
        public static final int friends_progress_waiting_accept = 0x7f0f0009;
        public static final int friends_suggested_by_pluras = 0x7f0f000a;
        public static final int home_friends_clear_conversation_message = 0x7f0f000b;
        public static final int home_friends_clear_conversation_yes = 0x7f0f000c;
        public static final int home_friends_clear_conversations_title = 0x7f0f000d;
        /**
         * hour (0x0e) and minute (0x1a) are separate entries with separate IDs. Entries 0x0f and 0x10
         * have no field here, so plural IDs cannot be found by stepping through indices.
         */
        public static final int hour = 0x7f0f000e;
        public static final int leader_board_summary_days = 0x7f0f0011;
        public static final int leader_board_summary_listened = 0x7f0f0012;
        public static final int leader_board_summary_listened_to = 0x7f0f0013;
        public static final int leader_board_summary_read = 0x7f0f0014;
        public static final int leader_board_summary_visited = 0x7f0f0015;
        public static final int leader_board_summary_watched = 0x7f0f0016;
        public static final int leader_board_title_fans_count = 0x7f0f0017;
        public static final int leader_board_title_locals_count = 0x7f0f0018;
        public static final int leader_board_title_visitors_count = 0x7f0f0019;
        public static final int minute = 0x7f0f001a;
        public static final int notify_uploading_content = 0x7f0f001b;
        public static final int notify_uploading_ticker = 0x7f0f001c;
        public static final int nux_add_friend_undo_text = 0x7f0f001d;
        public static final int nux_invite_friends_confirm_text = 0x7f0f001e;
        public static final int popover_group_members = 0x7f0f001f;
        public static final int private_sharing_inner_circle = 0x7f0f0020;
        public static final int private_sharing_private = 0x7f0f0021;
        public static final int share_moment_people_count = 0x7f0f0022;
        public static final int store_premium_friends_list_header = 0x7f0f0023;
        public static final int user_stats_moments = 0x7f0f0024;
    }
    /**
     * Raw resource IDs with type byte 0x07. Raw entries are read as plain byte streams, for example
     * through Resources.openRawResource. The format of each entry is set by the file itself; this
     * class records only which index it sits at.
     */
    public static final class raw {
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
    /**
     * Holds the numeric ids of the app's string resources, one public constant per entry. The fields
     * are compile-time constants, so the Java compiler copies each value into every class that reads
     * it. A changed value only reaches callers that are recompiled against this class. The class
     * declares no instance state; the constructor below creates an empty object.
     */
    public static final class string {
        /**
         * Each id follows the Android resource id layout: package byte, type byte, then a 16-bit entry
         * index. For example, 0x7f080001 splits into package 0x7f, type 0x08 and entry 0x0001. Every
         * constant in this class shares the 0x7f08 prefix, so only the low 16 bits tell them apart.
         * Because the top byte is 0x7f, the sign bit is clear and every id is a positive int. None of
         * them equals 0, the value Android uses for "no resource".
         */
        public static final int accept_friend = 0x7f080001;
        /**
         * Ids are not contiguous: this entry is 0x7f080002 and the next is 0x7f080009. Code must not
         * derive one id from another by adding or subtracting, or assume that every value between two
         * constants belongs to a listed field.
         */
        public static final int account_maximum_reached = 0x7f080002;
        public static final int add_friend = 0x7f080009;
        public static final int adding_friend = 0x7f08000a;
        public static final int afternoon = 0x7f08000b;
        public static final int alphabetic_adapter_monosection_name = 0x7f08000c;
        /**
         * Another jump: button and greeting entries end at 0x7f08000c, and this one starts at
         * 0x7f080052. Neighbouring lines here do not mean neighbouring ids.
         */
        public static final int app_description = 0x7f080052;
        public static final int app_feature_all_items_desc = 0x7f080053;
        public static final int app_feature_all_items_title = 0x7f080054;
        public static final int app_feature_early_access_desc = 0x7f080055;
        public static final int app_feature_early_access_title = 0x7f080056;
        public static final int app_feature_places_desc = 0x7f080057;
        public static final int app_feature_places_title = 0x7f080058;
        public static final int app_market = 0x7f08005a;
        public static final int app_name = 0x7f08005b;
        public static final int back_pressed_warning_message_people = 0x7f08005d;
        public static final int back_pressed_warning_message_thought = 0x7f08005e;
        public static final int back_pressed_warning_title = 0x7f08005f;
        public static final int book_card_written_by = 0x7f080064;
        public static final int book_written_by = 0x7f080065;
        public static final int button_done = 0x7f080066;
        public static final int button_menu = 0x7f080067;
        public static final int button_save = 0x7f080068;
        public static final int button_send = 0x7f080069;
        public static final int camera_cannot_change_camera_during_capture = 0x7f08006d;
        public static final int camera_capturing_photo = 0x7f08006e;
        public static final int camera_could_not_connect_dialog_action_select_from_library = 0x7f08006f;
        public static final int camera_could_not_connect_dialog_cancel = 0x7f080070;
        public static final int camera_could_not_connect_dialog_message = 0x7f080071;
        public static final int camera_could_not_connect_dialog_title = 0x7f080072;
        public static final int camera_could_not_export_video = 0x7f080073;
        public static final int camera_could_not_start_video_playback = 0x7f080074;
        public static final int camera_crop_could_not_crop = 0x7f080075;
        public static final int camera_crop_could_not_load_image = 0x7f080076;
        public static final int camera_crop_cropping = 0x7f080077;
        public static final int camera_crop_loading = 0x7f080078;
        public static final int camera_error_could_load_from_library = 0x7f080079;
        public static final int camera_error_could_load_video_from_library = 0x7f08007a;
        public static final int camera_error_could_load_video_recorded = 0x7f08007b;
        public static final int camera_error_could_not_capture_photo = 0x7f08007c;
        public static final int camera_error_preparing_bitmap = 0x7f08007d;
        public static final int camera_error_preparing_glo = 0x7f08007e;
        /**
         * The filter label ids run without a break from 0x7f08007f to 0x7f080098, 26 entries. The run
         * is alphabetical by name, so the sequence carries no meaning beyond that. Adding or renaming
         * an entry can shift every later id in the run.
         */
        public static final int camera_filter_8bit = 0x7f08007f;
        public static final int camera_filter_anaglyph = 0x7f080080;
        public static final int camera_filter_ansel = 0x7f080081;
        public static final int camera_filter_bleach = 0x7f080082;
        public static final int camera_filter_country = 0x7f080083;
        public static final int camera_filter_dawn = 0x7f080084;
        public static final int camera_filter_default = 0x7f080085;
        public static final int camera_filter_diana = 0x7f080086;
        public static final int camera_filter_holga = 0x7f080087;
        public static final int camera_filter_instant = 0x7f080088;
        public static final int camera_filter_lake = 0x7f080089;
        public static final int camera_filter_luna = 0x7f08008a;
        public static final int camera_filter_midway = 0x7f08008b;
        public static final int camera_filter_oldtime = 0x7f08008c;
        public static final int camera_filter_overcast = 0x7f08008d;
        public static final int camera_filter_pow = 0x7f08008e;
        public static final int camera_filter_pro = 0x7f08008f;
        public static final int camera_filter_shoreline = 0x7f080090;
        public static final int camera_filter_sketch = 0x7f080091;
        public static final int camera_filter_sol = 0x7f080092;
        public static final int camera_filter_store = 0x7f080093;
        public static final int camera_filter_thegrid = 0x7f080094;
        public static final int camera_filter_vintage = 0x7f080095;
        public static final int camera_filter_vivid = 0x7f080096;
        public static final int camera_filter_wash = 0x7f080097;
        public static final int camera_filter_woodstock = 0x7f080098;
        public static final int camera_loading_cropped = 0x7f080099;
        public static final int camera_loading_from_library = 0x7f08009a;
        public static final int camera_preparing_bitmap = 0x7f08009b;
        public static final int camera_preparing_for_crop = 0x7f08009c;
        public static final int camera_preparing_glo = 0x7f08009d;
        public static final int camera_preparing_video = 0x7f08009e;
        public static final int camera_video_too_big = 0x7f08009f;
        public static final int camera_video_too_long = 0x7f0800a0;
        /**
         * From here the ids jump from 0x7f0800a0 to 0x7f0800d8. This is another reason not to treat
         * the numeric range of this class as a dense table.
         */
        public static final int clock_yesterday = 0x7f0800d8;
        /**
         * Constants with the com_facebook_ prefix share the same 0x7f08 numbering as the app's own
         * strings. A lookup by id works the same for them as for any other field in this class.
         */
        public static final int com_facebook_choose_friends = 0x7f0800d9;
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f0800da;
        public static final int com_facebook_image_download_unknown_error = 0x7f0800db;
        public static final int com_facebook_internet_permission_error_message = 0x7f0800dc;
        public static final int com_facebook_internet_permission_error_title = 0x7f0800dd;
        public static final int com_facebook_like_button_liked = 0x7f0800de;
        public static final int com_facebook_like_button_not_liked = 0x7f0800df;
        public static final int com_facebook_loading = 0x7f0800e0;
        public static final int com_facebook_loginview_cancel_action = 0x7f0800e1;
        public static final int com_facebook_loginview_log_in_button = 0x7f0800e2;
        public static final int com_facebook_loginview_log_out_action = 0x7f0800e3;
        public static final int com_facebook_loginview_log_out_button = 0x7f0800e4;
        public static final int com_facebook_loginview_logged_in_as = 0x7f0800e5;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0800e6;
        public static final int com_facebook_logo_content_description = 0x7f0800e7;
        public static final int com_facebook_nearby = 0x7f0800e8;
        public static final int com_facebook_picker_done_button_text = 0x7f0800e9;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f0800ea;
        public static final int com_facebook_placepicker_subtitle_format = 0x7f0800eb;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f0800ec;
        public static final int com_facebook_requesterror_password_changed = 0x7f0800ed;
        public static final int com_facebook_requesterror_permissions = 0x7f0800ee;
        public static final int com_facebook_requesterror_reconnect = 0x7f0800ef;
        public static final int com_facebook_requesterror_relogin = 0x7f0800f0;
        public static final int com_facebook_requesterror_web_login = 0x7f0800f1;
        public static final int com_facebook_tooltip_default = 0x7f0800f2;
        public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f0800f3;
        public static final int com_facebook_usersettingsfragment_logged_in = 0x7f0800f4;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f0800f5;
        /**
         * The com_mixpanel_android_ entries are ordinary string ids in the same space. Nothing in this
         * class marks them as belonging to a library.
         */
        public static final int com_mixpanel_android_exit = 0x7f0800f6;
        public static final int com_mixpanel_android_logo = 0x7f0800f7;
        public static final int com_mixpanel_android_next = 0x7f0800f8;
        public static final int com_mixpanel_android_previous = 0x7f0800f9;
        public static final int comments_body_for_feed = 0x7f0800fa;
        public static final int comments_ellipsis_text = 0x7f0800fb;
        public static final int comments_headline_delimiter = 0x7f0800fc;
        /**
         * The common_ entries, including the common_google_play_services_ group, are plain int ids
         * like the rest. Their text is resolved through the normal resource lookup, not from this
         * class.
         */
        public static final int common_android_wear_notification_needs_update_text = 0x7f0800fd;
        public static final int common_android_wear_update_text = 0x7f0800fe;
        public static final int common_android_wear_update_title = 0x7f0800ff;
        public static final int common_google_play_services_enable_button = 0x7f080100;
        public static final int common_google_play_services_enable_text = 0x7f080101;
        public static final int common_google_play_services_enable_title = 0x7f080102;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f080103;
        public static final int common_google_play_services_install_button = 0x7f080104;
        public static final int common_google_play_services_install_text_phone = 0x7f080105;
        public static final int common_google_play_services_install_text_tablet = 0x7f080106;
        public static final int common_google_play_services_install_title = 0x7f080107;
        public static final int common_google_play_services_invalid_account_text = 0x7f080108;
        public static final int common_google_play_services_invalid_account_title = 0x7f080109;
        public static final int common_google_play_services_needs_enabling_title = 0x7f08010a;
        public static final int common_google_play_services_network_error_text = 0x7f08010b;
        public static final int common_google_play_services_network_error_title = 0x7f08010c;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f08010d;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f08010e;
        public static final int common_google_play_services_notification_ticker = 0x7f08010f;
        public static final int common_google_play_services_unknown_issue = 0x7f080110;
        public static final int common_google_play_services_unsupported_text = 0x7f080111;
        public static final int common_google_play_services_unsupported_title = 0x7f080112;
        public static final int common_google_play_services_update_button = 0x7f080113;
        public static final int common_google_play_services_update_text = 0x7f080114;
        public static final int common_google_play_services_update_title = 0x7f080115;
        public static final int common_open_on_phone = 0x7f080116;
        public static final int common_signin_button_text = 0x7f080117;
        public static final int common_signin_button_text_long = 0x7f080118;
        public static final int compose_book_author = 0x7f080119;
        public static final int compose_books_title = 0x7f08011a;
        public static final int compose_movie_starring = 0x7f08011b;
        public static final int compose_movies_title = 0x7f08011c;
        public static final int compose_music_hint = 0x7f08011d;
        public static final int compose_music_id_error_recording = 0x7f08011e;
        public static final int compose_music_title = 0x7f08011f;
        public static final int compose_people_add_name = 0x7f080120;
        public static final int compose_people_hint = 0x7f080121;
        public static final int compose_people_private_sharing_hint = 0x7f080122;
        public static final int compose_people_qa_bar_text = 0x7f080123;
        public static final int compose_people_section_contacts = 0x7f080124;
        public static final int compose_people_section_friends = 0x7f080125;
        public static final int compose_photo_qa_bar_text = 0x7f080126;
        public static final int compose_place_create_dialog_title = 0x7f080127;
        public static final int compose_place_create_error_message = 0x7f080128;
        public static final int compose_place_create_error_title = 0x7f080129;
        public static final int compose_place_create_list_description = 0x7f08012a;
        public static final int compose_place_create_progress = 0x7f08012b;
        public static final int compose_place_dialog_no_location_message = 0x7f08012c;
        public static final int compose_place_dialog_no_location_settings = 0x7f08012d;
        public static final int compose_place_dialog_no_location_title = 0x7f08012e;
        public static final int compose_place_hint = 0x7f08012f;
        public static final int compose_place_qa_bar_text = 0x7f080130;
        public static final int compose_thought_qa_bar_text = 0x7f080131;
        public static final int compose_tv_hint = 0x7f080132;
        public static final int compose_tv_title = 0x7f080133;
        public static final int compose_video_qa_bar_text = 0x7f080134;
        public static final int connecting_to_google = 0x7f080135;
        public static final int contact_mere_access_button_allow = 0x7f080136;
        public static final int contact_mere_access_button_refuse = 0x7f080137;
        public static final int contact_mere_access_message = 0x7f080138;
        public static final int contact_mere_access_title = 0x7f080139;
        public static final int context_menu_item_copy = 0x7f08013c;
        public static final int cover_adding_info_female = 0x7f08013e;
        public static final int cover_adding_info_male = 0x7f08013f;
        public static final int cover_adding_info_unspecified = 0x7f080140;
        public static final int debug_activity_title = 0x7f080142;
        public static final int debug_announcement_timeout = 0x7f080143;
        public static final int debug_announcements_title = 0x7f080144;
        public static final int debug_artificial_request_delay = 0x7f080145;
        public static final int debug_camera_settings = 0x7f080146;
        public static final int debug_enable_fps_window = 0x7f080147;
        public static final int debug_enable_logging = 0x7f080148;
        public static final int debug_enable_response_logging = 0x7f080149;
        public static final int debug_endpoint_alpha = 0x7f08014a;
        public static final int debug_endpoint_custom = 0x7f08014b;
        public static final int debug_endpoint_everest = 0x7f08014c;
        public static final int debug_endpoint_production = 0x7f08014d;
        public static final int debug_endpoint_production_kr = 0x7f08014e;
        public static final int debug_endpoint_staging = 0x7f08014f;
        public static final int debug_endpoint_title = 0x7f080150;
        public static final int debug_endpoint_x_route = 0x7f080151;
        public static final int debug_logging_settings = 0x7f080152;
        public static final int debug_messaging_endpoint_title = 0x7f080153;
        public static final int debug_push_notification_registration_id = 0x7f080154;
        public static final int debug_push_notification_title = 0x7f080155;
        public static final int debug_scroll_image_loader_feed = 0x7f080156;
        public static final int debug_scroll_image_loader_friends = 0x7f080157;
        public static final int debug_scroll_image_loader_title = 0x7f080158;
        public static final int debug_section_telephony_network = 0x7f080159;
        public static final int debug_section_telephony_network_name = 0x7f08015a;
        public static final int debug_section_telephony_sim = 0x7f08015b;
        public static final int debug_section_telephony_title = 0x7f08015c;
        public static final int debug_store_catalog = 0x7f080160;
        public static final int debug_store_lang = 0x7f080161;
        public static final int debug_store_settings_title = 0x7f080162;
        public static final int debug_use_new_camera = 0x7f080163;
        public static final int dialog_cancel = 0x7f080164;
        public static final int dialog_choose_gallery = 0x7f080165;
        public static final int dialog_choose_image = 0x7f080166;
        public static final int dialog_choose_image_or_video_title = 0x7f080167;
        public static final int dialog_choose_video = 0x7f080168;
        public static final int dialog_downloading = 0x7f080169;
        public static final int dialog_low_friends_later = 0x7f08016a;
        public static final int dialog_low_friends_message = 0x7f08016b;
        public static final int dialog_low_friends_now = 0x7f08016c;
        public static final int dialog_low_friends_title = 0x7f08016d;
        public static final int dialog_no_location_found_message = 0x7f08016e;
        public static final int dialog_no_location_found_title = 0x7f08016f;
        public static final int dialog_no_location_message_nearby = 0x7f080170;
        public static final int dialog_ok = 0x7f080171;
        public static final int dialog_repath = 0x7f080172;
        public static final int dialog_review_app_later = 0x7f080173;
        public static final int dialog_review_app_message = 0x7f080174;
        public static final int dialog_review_app_now = 0x7f080175;
        public static final int dialog_review_app_title = 0x7f080176;
        public static final int dialog_save_photo = 0x7f080177;
        public static final int dialog_save_video = 0x7f080178;
        public static final int dialog_take_photo = 0x7f080179;
        public static final int dialog_take_picture = 0x7f08017a;
        public static final int dialog_undo = 0x7f08017b;
        public static final int dialog_use_as_cover = 0x7f08017c;
        public static final int distance_feet = 0x7f08017d;
        public static final int distance_foot_short = 0x7f08017e;
        public static final int distance_kilometers = 0x7f08017f;
        public static final int distance_kilometers_short = 0x7f080180;
        public static final int distance_meters = 0x7f080181;
        public static final int distance_meters_short = 0x7f080182;
        public static final int distance_miles = 0x7f080183;
        public static final int distance_miles_short = 0x7f080184;
        public static final int distance_nearby = 0x7f080185;
        public static final int download_error_cannot_resume = 0x7f080186;
        public static final int download_error_could_not_start_download = 0x7f080187;
        public static final int download_error_device_not_found = 0x7f080188;
        public static final int download_error_file_already_exists = 0x7f080189;
        public static final int download_error_file_error = 0x7f08018a;
        public static final int download_error_http_data_error = 0x7f08018b;
        public static final int download_error_insufficient_space = 0x7f08018c;
        public static final int download_error_too_many_redirects = 0x7f08018d;
        public static final int download_error_unhandled_http_code = 0x7f08018e;
        public static final int download_error_unknown = 0x7f08018f;
        public static final int download_error_user_cancel = 0x7f080190;
        public static final int early_morning = 0x7f080191;
        public static final int edit_add_favorites = 0x7f080192;
        public static final int edit_clear = 0x7f080193;
        public static final int edit_remove_favorites = 0x7f080194;
        public static final int edit_remove_friends = 0x7f080195;
        public static final int emotion_picker_deluxe_comment = 0x7f080196;
        public static final int emotion_picker_deluxe_delete_message = 0x7f080197;
        public static final int emotion_picker_deluxe_delete_no = 0x7f080198;
        public static final int emotion_picker_deluxe_delete_title = 0x7f080199;
        public static final int emotion_picker_deluxe_delete_yes = 0x7f08019a;
        public static final int emotion_picker_deluxe_loading = 0x7f08019b;
        public static final int emotion_picker_deluxe_private = 0x7f08019c;
        public static final int error_auth_facebook = 0x7f08019e;
        public static final int error_auth_foursquare = 0x7f08019f;
        public static final int error_auth_gmail = 0x7f0801a0;
        public static final int error_auth_instagram = 0x7f0801a1;
        public static final int error_auth_tumblr = 0x7f0801a2;
        public static final int error_auth_twitter = 0x7f0801a3;
        public static final int error_auth_wordpress = 0x7f0801a4;
        public static final int error_camera = 0x7f0801a5;
        public static final int error_camera_no_media_mounted = 0x7f0801a6;
        public static final int error_camera_video_length = 0x7f0801a7;
        public static final int error_connection = 0x7f0801a8;
        public static final int error_could_not_save_photo = 0x7f0801a9;
        public static final int error_could_not_save_video = 0x7f0801aa;
        public static final int error_generic_title = 0x7f0801ab;
        public static final int error_login_changed = 0x7f0801ac;
        public static final int error_moment_deleted = 0x7f0801ad;
        public static final int error_no_maps_app = 0x7f0801ae;
        public static final int error_no_phone_app = 0x7f0801af;
        public static final int error_not_logged_in_dialog = 0x7f0801b0;
        public static final int error_notification_upload_content = 0x7f0801b1;
        public static final int error_notification_upload_ticker = 0x7f0801b2;
        public static final int error_notification_upload_title = 0x7f0801b3;
        public static final int error_over_friend_limit_message = 0x7f0801b4;
        public static final int error_over_friend_limit_title = 0x7f0801b5;
        public static final int error_photo_cannot_upload_cover_photo = 0x7f0801b6;
        public static final int error_photo_cannot_upload_profile_picture = 0x7f0801b7;
        public static final int error_photo_message = 0x7f0801b8;
        public static final int error_photo_title = 0x7f0801b9;
        public static final int error_screen_size_button = 0x7f0801ba;
        public static final int error_screen_size_message = 0x7f0801bb;
        public static final int error_screen_size_title = 0x7f0801bc;
        public static final int error_sharing_message = 0x7f0801bd;
        public static final int error_sharing_title = 0x7f0801be;
        public static final int error_unable_to_send_invitation_via_sms = 0x7f0801bf;
        public static final int error_unsupported_file_type = 0x7f0801c0;
        public static final int error_user_session_write = 0x7f0801c1;
        public static final int error_video_not_playable_message = 0x7f0801c2;
        public static final int error_video_not_playable_title = 0x7f0801c3;
        public static final int evening = 0x7f0801c4;
        public static final int facebook_connect_button = 0x7f0801c5;
        /**
         * This field holds the resource id of the string, not the app id text itself. Passing the int
         * where the text is expected would send a number such as 0x7f0801c6 instead of the configured
         * value. The text has to be read through a resource lookup first.
         */
        public static final int facebook_sdk_app_id = 0x7f0801c6;
        public static final int favorite_tutorial_cards_feed_message = 0x7f0801c7;
        public static final int favorite_tutorial_cards_feed_title = 0x7f0801c8;
        public static final int favorite_tutorial_cards_introducing_message = 0x7f0801c9;
        public static final int favorite_tutorial_cards_introducing_title = 0x7f0801ca;
        public static final int favorite_tutorial_cards_sharing_message = 0x7f0801cb;
        public static final int favorite_tutorial_cards_sharing_title = 0x7f0801cc;
        public static final int favorite_tutorial_choose_friends = 0x7f0801cd;
        public static final int favorite_tutorial_done = 0x7f0801ce;
        public static final int favorite_tutorial_select_all = 0x7f0801cf;
        public static final int favorite_tutorial_start_inner_circle = 0x7f0801d0;
        public static final int favorite_tutorial_unselect_all = 0x7f0801d1;
        public static final int feed_dialog_comment = 0x7f0801d2;
        public static final int feed_force_refresh = 0x7f0801d3;
        public static final int feed_search_country_not_available = 0x7f0801d4;
        public static final int feed_search_country_not_available_title = 0x7f0801d5;
        public static final int feed_search_hint = 0x7f0801d6;
        public static final int feed_search_hint_nearby = 0x7f0801d7;
        public static final int feed_search_locating = 0x7f0801d8;
        public static final int feed_search_nearby = 0x7f0801d9;
        public static final int feed_search_no_connection = 0x7f0801da;
        public static final int feed_search_no_connection_title = 0x7f0801db;
        public static final int feed_search_no_results = 0x7f0801dc;
        public static final int feed_search_no_results_nearby = 0x7f0801dd;
        public static final int feed_search_not_available = 0x7f0801de;
        public static final int feed_search_not_available_title = 0x7f0801df;
        public static final int feed_search_term_group_birthdays = 0x7f0801e0;
        public static final int feed_search_term_group_dates_holidays = 0x7f0801e1;
        public static final int feed_search_term_group_emotions = 0x7f0801e2;
        public static final int feed_search_term_group_friends = 0x7f0801e3;
        public static final int feed_search_term_group_locations = 0x7f0801e4;
        public static final int feed_search_term_group_moments = 0x7f0801e5;
        public static final int feed_search_term_group_places = 0x7f0801e6;
        public static final int feed_search_term_group_seasons_weather = 0x7f0801e7;
        public static final int fof_tutorial_add_friend = 0x7f0801e8;
        public static final int fof_tutorial_mute_chat = 0x7f0801e9;
        public static final int fof_tutorial_text = 0x7f0801ea;
        public static final int fof_tutorial_text_no_friends = 0x7f0801eb;
        public static final int fof_tutorial_title = 0x7f0801ec;
        public static final int fof_tutorial_title_no_friends = 0x7f0801ed;
        public static final int fof_tutorial_unmute_chat = 0x7f0801ee;
        public static final int friend_no_name = 0x7f0801ef;
        public static final int friend_nudge_title = 0x7f0801f0;
        public static final int friend_requests = 0x7f0801f1;
        public static final int friend_suggestion_list_hint = 0x7f0801f2;
        public static final int friend_suggestions = 0x7f0801f3;
        public static final int friend_suggestions_title = 0x7f0801f4;
        public static final int friends_add_friends = 0x7f0801f5;
        public static final int friends_add_friends_subtitle = 0x7f0801f6;
        public static final int friends_and_family = 0x7f0801f7;
        public static final int friends_button_add = 0x7f0801f8;
        public static final int friends_button_done = 0x7f0801f9;
        public static final int friends_button_edit = 0x7f0801fa;
        public static final int friends_button_invite_friends = 0x7f0801fb;
        public static final int friends_dialog_stop_title = 0x7f0801fc;
        public static final int friends_friends_of_friends = 0x7f0801fd;
        public static final int friends_headers_start_group_chat = 0x7f0801fe;
        public static final int friends_inner_circle = 0x7f0801ff;
        public static final int friends_message = 0x7f080200;
        public static final int friends_message_subtitle = 0x7f080201;
        public static final int friends_messages = 0x7f080202;
        public static final int friends_no_pending_requests = 0x7f080203;
        public static final int friends_no_pending_requests_subline = 0x7f080204;
        public static final int friends_owner_name = 0x7f080205;
        public static final int friends_progress_btn_find = 0x7f080206;
        public static final int friends_progress_btn_find_more = 0x7f080207;
        public static final int friends_progress_btn_finish = 0x7f080208;
        public static final int friends_progress_no_friends = 0x7f080209;
        public static final int friends_progress_ready = 0x7f08020a;
        public static final int friends_progress_waiting_accept_zero = 0x7f08020b;
        public static final int friends_promote_path_create_image_failed = 0x7f08020c;
        public static final int friends_promote_path_creating_facebook_promotion_message = 0x7f08020d;
        public static final int friends_promote_path_creating_tumblr_promotion_message = 0x7f08020e;
        public static final int friends_promote_path_creating_twitter_promotion_message = 0x7f08020f;
        public static final int friends_promote_path_dialog_text = 0x7f080210;
        public static final int friends_promote_path_main_tagline = 0x7f080211;
        public static final int friends_promote_path_no_networks_selected_text = 0x7f080212;
        public static final int friends_promote_path_no_thanks = 0x7f080213;
        public static final int friends_promote_path_nux_dialog_text = 0x7f080214;
        public static final int friends_promote_path_promote = 0x7f080215;
        public static final int friends_promote_path_prompt = 0x7f080216;
        public static final int friends_promote_path_title = 0x7f080217;
        public static final int friends_promote_your_path_title = 0x7f080218;
        public static final int friends_search = 0x7f080219;
        public static final int friends_stop_sharing = 0x7f08021a;
        public static final int friends_suggested_by = 0x7f08021b;
        public static final int friends_view_path = 0x7f08021c;
        /**
         * As with the other entries, this is the id of a string resource and not the tracking id text.
         * Resolve it with a resource lookup before use.
         */
        public static final int ga_trackingId = 0x7f08021d;
        public static final int generic_cancel = 0x7f08021e;
        public static final int generic_change = 0x7f08021f;
        public static final int generic_continue = 0x7f080220;
        public static final int generic_hmmm = 0x7f080221;
        public static final int generic_last_list_element_conjunction = 0x7f080222;
        public static final int generic_loading = 0x7f080223;
        public static final int generic_no = 0x7f080224;
        public static final int generic_retry = 0x7f080225;
        public static final int generic_try_again = 0x7f080226;
        public static final int generic_whoops = 0x7f080227;
        public static final int generic_yes = 0x7f080228;
        public static final int home_friends_clear_all_failed_text = 0x7f080229;
        public static final int home_friends_clear_conversation_no = 0x7f08022a;
        public static final int home_friends_clear_one_failed_text = 0x7f08022b;
        public static final int home_friends_clear_pending_messages_error = 0x7f08022c;
        public static final int home_friends_clear_some_failed_text = 0x7f08022d;
        public static final int home_friends_search_hint = 0x7f08022e;
        public static final int home_friends_search_messages_hint = 0x7f08022f;
        public static final int home_friends_start_conversation = 0x7f080230;
        public static final int home_friends_unfriend_message = 0x7f080231;
        public static final int home_friends_unfriend_message_multi = 0x7f080232;
        public static final int home_friends_unfriend_no = 0x7f080233;
        public static final int home_friends_unfriend_title = 0x7f080234;
        public static final int home_friends_unfriend_yes = 0x7f080235;
        public static final int inner_circle_cannot_add_generic = 0x7f080236;
        public static final int invite_button_for_non_user = 0x7f08023a;
        public static final int invite_button_for_path_user = 0x7f08023b;
        public static final int invite_by_contacts_confirm_contact_field = 0x7f08023c;
        public static final int invite_by_contacts_hint = 0x7f08023d;
        public static final int invite_by_contacts_prompt_decline = 0x7f08023e;
        public static final int invite_by_contacts_prompt_message = 0x7f08023f;
        public static final int invite_by_contacts_prompt_title = 0x7f080240;
        public static final int invite_by_contacts_section_non = 0x7f080241;
        public static final int invite_by_contacts_section_path = 0x7f080242;
        public static final int invite_by_contacts_title = 0x7f080243;
        public static final int invite_by_email_or = 0x7f080244;
        public static final int invite_by_facebook_hint = 0x7f080245;
        public static final int invite_by_facebook_section_path = 0x7f080246;
        public static final int invite_by_facebook_title = 0x7f080247;
        public static final int invite_by_facebook_wall_message = 0x7f080248;
        public static final int invite_by_gmail_hint = 0x7f080249;
        public static final int invite_by_gmail_section_path = 0x7f08024a;
        public static final int invite_by_gmail_title = 0x7f08024b;
        public static final int invite_by_path_hint = 0x7f08024c;
        public static final int invite_by_twitter_hint = 0x7f08024d;
        public static final int invite_by_twitter_section_path = 0x7f08024e;
        public static final int invite_by_twitter_title = 0x7f08024f;
        public static final int invite_enter_phone_email = 0x7f080253;
        public static final int invite_enter_phone_email_no_name = 0x7f080254;
        public static final int invite_invalid_input = 0x7f080255;
        public static final int invite_phone_email = 0x7f080256;
        public static final int invite_tool_contacts_message = 0x7f080257;
        public static final int invite_tool_contacts_title = 0x7f080258;
        public static final int invite_tool_facebook_message = 0x7f080259;
        public static final int invite_tool_facebook_title = 0x7f08025a;
        public static final int invite_tool_gmail_message = 0x7f08025b;
        public static final int invite_tool_gmail_title = 0x7f08025c;
        public static final int invite_tool_invite_message = 0x7f08025d;
        public static final int invite_tool_invite_title = 0x7f08025e;
        public static final int invite_tool_pmp_message = 0x7f08025f;
        public static final int invite_tool_pmp_title = 0x7f080260;
        public static final int invite_tool_qrcode_message = 0x7f080261;
        public static final int invite_tool_qrcode_title = 0x7f080262;
        public static final int invite_tool_section_search = 0x7f080263;
        public static final int invite_tool_section_suggestions = 0x7f080264;
        public static final int invite_tool_title = 0x7f080265;
        public static final int invite_tool_twitter_message = 0x7f080266;
        public static final int invite_tool_twitter_title = 0x7f080267;
        public static final int late_night = 0x7f080268;
        public static final int leader_board_everyone = 0x7f080269;
        public static final int leader_board_friends = 0x7f08026a;
        public static final int leader_board_title_books = 0x7f08026b;
        public static final int leader_board_title_fans = 0x7f08026c;
        public static final int leader_board_title_locals = 0x7f08026d;
        public static final int leader_board_title_movies = 0x7f08026e;
        public static final int leader_board_title_songs = 0x7f08026f;
        public static final int leader_board_title_visitors = 0x7f080270;
        public static final int logout_progress = 0x7f080271;
        public static final int logs_email_subject = 0x7f080272;
        public static final int media_music_card_error = 0x7f080273;
        public static final int media_music_card_no_album = 0x7f080274;
        public static final int media_music_card_sub2 = 0x7f080275;
        public static final int media_music_card_sub2_no_album = 0x7f080276;
        public static final int menu_activity_recommend_friends_her = 0x7f080277;
        public static final int menu_activity_recommend_friends_him = 0x7f080278;
        public static final int menu_activity_recommend_friends_unspecified = 0x7f080279;
        public static final int menu_activity_send_message = 0x7f08027a;
        public static final int menu_item_compose = 0x7f08027c;
        public static final int menu_item_find_friends = 0x7f08027d;
        public static final int menu_item_invite_friends = 0x7f08027e;
        public static final int menu_item_logout = 0x7f08027f;
        public static final int menu_item_new_shop_item = 0x7f080280;
        public static final int menu_item_search = 0x7f080281;
        public static final int menu_item_settings = 0x7f080282;
        /**
         * Ids skip from 0x7f080282 to 0x7f080285 here, which again shows that consecutive fields need
         * not have consecutive ids.
         */
        public static final int midnight = 0x7f080285;
        public static final int moment_headline_ambient_city = 0x7f080286;
        public static final int moment_headline_ambient_neighborhood_city = 0x7f080287;
        public static final int moment_headline_book = 0x7f080288;
        public static final int moment_headline_book_people = 0x7f080289;
        public static final int moment_headline_book_people_place = 0x7f08028a;
        public static final int moment_headline_book_place = 0x7f08028b;
        public static final int moment_headline_generic_bold = 0x7f08028c;
        public static final int moment_headline_generic_people = 0x7f08028d;
        public static final int moment_headline_generic_people_place = 0x7f08028e;
        public static final int moment_headline_generic_place = 0x7f08028f;
        public static final int moment_headline_movie = 0x7f080290;
        public static final int moment_headline_movie_people = 0x7f080291;
        public static final int moment_headline_movie_people_place = 0x7f080292;
        public static final int moment_headline_movie_place = 0x7f080293;
        public static final int moment_headline_music = 0x7f080294;
        public static final int moment_headline_music_people = 0x7f080295;
        public static final int moment_headline_music_people_place = 0x7f080296;
        public static final int moment_headline_music_place = 0x7f080297;
        public static final int moment_headline_people_many = 0x7f080298;
        public static final int moment_headline_people_many_delimiter = 0x7f080299;
        public static final int moment_headline_people_two = 0x7f08029a;
        public static final int moment_headline_place = 0x7f08029b;
        public static final int moment_headline_place_people = 0x7f08029c;
        public static final int moment_headline_tv = 0x7f08029d;
        public static final int moment_headline_tv_people = 0x7f08029e;
        public static final int moment_headline_tv_people_place = 0x7f08029f;
        public static final int moment_headline_tv_place = 0x7f0802a0;
        public static final int moment_subheadline_book_genre_year = 0x7f0802a1;
        public static final int moment_subheadline_movie_genre_actor = 0x7f0802a2;
        public static final int moment_subheadline_movie_genre_year = 0x7f0802a3;
        public static final int moment_subheadline_movie_year_actor = 0x7f0802a4;
        public static final int moment_subheadline_movie_year_genre = 0x7f0802a5;
        public static final int moment_subheadline_movie_year_genre_actor = 0x7f0802a6;
        public static final int moment_subheadline_music_collection_year = 0x7f0802a7;
        public static final int moment_subheadline_place_city_category = 0x7f0802a8;
        public static final int morning = 0x7f0802a9;
        public static final int movie_read_reviews = 0x7f0802aa;
        public static final int msg_photo_filename = 0x7f0802ab;
        public static final int network_name = 0x7f0802ac;
        public static final int new_activity = 0x7f0802ad;
        public static final int night = 0x7f0802ae;
        public static final int noon = 0x7f0802af;
        public static final int notify_error_auth_failed = 0x7f0802b0;
        public static final int notify_error_no_google = 0x7f0802b1;
        public static final int notify_error_too_many = 0x7f0802b2;
        public static final int notify_posting_disabled_message = 0x7f0802b3;
        public static final int notify_posting_dont_ask_again = 0x7f0802b4;
        public static final int notify_posting_music_content = 0x7f0802b5;
        public static final int notify_posting_music_content_with_artist = 0x7f0802b6;
        public static final int notify_posting_music_title = 0x7f0802b7;
        public static final int notify_posting_photo_content = 0x7f0802b8;
        public static final int notify_posting_photo_title = 0x7f0802b9;
        public static final int notify_postprocessing_video_content = 0x7f0802ba;
        public static final int notify_postprocessing_video_ticker = 0x7f0802bb;
        public static final int notify_uploading_title = 0x7f0802bc;
        public static final int nux_account_exit_wrong_pwd = 0x7f0802bd;
        public static final int nux_add_friend_confirm_invites = 0x7f0802be;
        public static final int nux_add_friend_contacts_button = 0x7f0802bf;
        public static final int nux_add_friend_edit_invites = 0x7f0802c0;
        public static final int nux_add_friend_facebook_button = 0x7f0802c1;
        public static final int nux_add_friend_find_button = 0x7f0802c2;
        public static final int nux_add_friend_google_button = 0x7f0802c3;
        public static final int nux_add_friend_no_contacts_dialog_add_friends = 0x7f0802c4;
        public static final int nux_add_friend_no_contacts_dialog_skip = 0x7f0802c5;
        public static final int nux_add_friend_no_import_title = 0x7f0802c6;
        public static final int nux_add_friend_not_invited = 0x7f0802c7;
        public static final int nux_add_friend_nothing_clicked = 0x7f0802c8;
        public static final int nux_add_friend_select_all_text = 0x7f0802c9;
        public static final int nux_add_friend_select_none_text = 0x7f0802ca;
        public static final int nux_add_friend_show_button = 0x7f0802cb;
        public static final int nux_add_friend_title_button = 0x7f0802cc;
        public static final int nux_add_friend_title_button_add = 0x7f0802cd;
        public static final int nux_add_friend_title_button_invite = 0x7f0802ce;
        public static final int nux_add_friend_twitter_button = 0x7f0802cf;
        public static final int nux_add_friend_via_contacts_email_text = 0x7f0802d0;
        public static final int nux_add_friend_via_contacts_phone_text = 0x7f0802d1;
        public static final int nux_add_friend_via_facebook_text = 0x7f0802d2;
        public static final int nux_add_friend_via_gmail_text = 0x7f0802d3;
        public static final int nux_add_friend_via_twitter_text = 0x7f0802d4;
        public static final int nux_cancel_button = 0x7f0802d5;
        public static final int nux_continue_as_button = 0x7f0802d6;
        public static final int nux_email = 0x7f0802d7;
        public static final int nux_empty_passwordl = 0x7f0802d8;
        public static final int nux_error_message_server = 0x7f0802d9;
        public static final int nux_error_sign_in = 0x7f0802da;
        public static final int nux_error_title = 0x7f0802db;
        public static final int nux_ff_gmail_progress_message = 0x7f0802dc;
        public static final int nux_ff_progress_message = 0x7f0802dd;
        public static final int nux_ff_twitter_progress_message = 0x7f0802de;
        public static final int nux_find_friends_do_not_allow_contact = 0x7f0802df;
        public static final int nux_find_friends_prompt_message = 0x7f0802e0;
        public static final int nux_find_friends_skip = 0x7f0802e1;
        public static final int nux_find_friends_skip_shy = 0x7f0802e2;
        public static final int nux_find_friends_tip = 0x7f0802e3;
        public static final int nux_find_friends_title = 0x7f0802e4;
        public static final int nux_iam_not_button = 0x7f0802e5;
        public static final int nux_iforgot = 0x7f0802e6;
        public static final int nux_import_button_import = 0x7f0802e7;
        public static final int nux_import_network_facebook = 0x7f0802e8;
        public static final int nux_import_network_facebook_info_message = 0x7f0802e9;
        public static final int nux_import_network_facebook_info_title = 0x7f0802ea;
        public static final int nux_import_network_facebook_undo = 0x7f0802eb;
        public static final int nux_import_network_foursquare = 0x7f0802ec;
        public static final int nux_import_network_foursquare_info_message = 0x7f0802ed;
        public static final int nux_import_network_foursquare_info_title = 0x7f0802ee;
        public static final int nux_import_network_foursquare_undo = 0x7f0802ef;
        public static final int nux_import_network_instagram = 0x7f0802f0;
        public static final int nux_import_network_instagram_info_message = 0x7f0802f1;
        public static final int nux_import_network_instagram_info_title = 0x7f0802f2;
        public static final int nux_import_network_instagram_undo = 0x7f0802f3;
        public static final int nux_import_progress_calculating = 0x7f0802f4;
        public static final int nux_import_tip = 0x7f0802f5;
        public static final int nux_import_title = 0x7f0802f6;
        public static final int nux_import_title_button = 0x7f0802f7;
        public static final int nux_info_button_facebook_import = 0x7f0802f8;
        public static final int nux_info_dialog_account_creation_failed = 0x7f0802f9;
        public static final int nux_info_dialog_back_button_signout_warning = 0x7f0802fa;
        public static final int nux_info_dialog_bad_email_message = 0x7f0802fb;
        public static final int nux_info_dialog_bad_email_title = 0x7f0802fc;
        public static final int nux_info_dialog_confirm_email = 0x7f0802fd;
        public static final int nux_info_dialog_dt_button_label = 0x7f0802fe;
        public static final int nux_info_dialog_error_while_saving_your_data = 0x7f0802ff;
        public static final int nux_info_dialog_facebook_connect_confirm = 0x7f080300;
        public static final int nux_info_dialog_facebook_connect_decline = 0x7f080301;
        public static final int nux_info_dialog_facebook_connect_message = 0x7f080302;
        public static final int nux_info_dialog_facebook_connect_title = 0x7f080303;
        public static final int nux_info_dialog_no_email_message = 0x7f080304;
        public static final int nux_info_dialog_no_email_title = 0x7f080305;
        public static final int nux_info_dialog_no_first_name_message = 0x7f080306;
        public static final int nux_info_dialog_no_first_name_title = 0x7f080307;
        public static final int nux_info_dialog_no_gender_title = 0x7f080308;
        public static final int nux_info_dialog_no_last_name_message = 0x7f080309;
        public static final int nux_info_dialog_no_last_name_title = 0x7f08030a;
        public static final int nux_info_dialog_no_password_message = 0x7f08030b;
        public static final int nux_info_dialog_no_password_title = 0x7f08030c;
        public static final int nux_info_dialog_no_photo_accept = 0x7f08030d;
        public static final int nux_info_dialog_no_photo_decline = 0x7f08030e;
        public static final int nux_info_dialog_no_photo_message = 0x7f08030f;
        public static final int nux_info_dialog_no_photo_title = 0x7f080310;
        public static final int nux_info_dialog_registering_account = 0x7f080311;
        public static final int nux_info_dialog_saving_data = 0x7f080312;
        public static final int nux_info_dialog_short_password_message = 0x7f080313;
        public static final int nux_info_dialog_short_password_title = 0x7f080314;
        public static final int nux_info_field_birthday = 0x7f080315;
        public static final int nux_info_field_female = 0x7f080316;
        public static final int nux_info_field_first_name = 0x7f080317;
        public static final int nux_info_field_last_name = 0x7f080318;
        public static final int nux_info_field_male = 0x7f080319;
        public static final int nux_info_field_phone = 0x7f08031a;
        public static final int nux_info_field_photo = 0x7f08031b;
        public static final int nux_info_field_unspecified = 0x7f08031c;
        public static final int nux_info_personal_field_email = 0x7f08031d;
        public static final int nux_info_personal_field_password = 0x7f08031e;
        public static final int nux_info_personal_title = 0x7f08031f;
        public static final int nux_info_personal_title_button = 0x7f080320;
        public static final int nux_invalid_code = 0x7f080321;
        public static final int nux_invalid_email = 0x7f080322;
        public static final int nux_invalid_fullname = 0x7f080323;
        public static final int nux_invalid_password = 0x7f080324;
        public static final int nux_invalid_phone = 0x7f080325;
        public static final int nux_invite_friend_no_contacts_dialog_invite_friends = 0x7f080326;
        public static final int nux_invite_friend_nothing_clicked = 0x7f080327;
        public static final int nux_invite_friends_invite_reminder_notice = 0x7f080328;
        public static final int nux_invite_friends_tip = 0x7f080329;
        public static final int nux_invite_friends_title = 0x7f08032a;
        public static final int nux_login = 0x7f08032b;
        public static final int nux_login_error_message = 0x7f08032c;
        public static final int nux_login_error_title = 0x7f08032d;
        public static final int nux_login_internet_error_message = 0x7f08032e;
        public static final int nux_login_internet_error_title = 0x7f08032f;
        public static final int nux_ok_button = 0x7f080330;
        public static final int nux_open_email = 0x7f080331;
        public static final int nux_password = 0x7f080332;
        public static final int nux_privacy_policy_text = 0x7f080333;
        public static final int nux_pwd_resetted_message = 0x7f080334;
        public static final int nux_pwd_resetted_title = 0x7f080335;
        public static final int nux_reminder_disabled_notifications = 0x7f080336;
        public static final int nux_reminder_never_signed_up = 0x7f080337;
        public static final int nux_reminder_not_finished_signing_up = 0x7f080338;
        public static final int nux_reset_button = 0x7f080339;
        public static final int nux_reset_pwd_failed_message = 0x7f08033a;
        public static final int nux_reset_pwd_failed_title = 0x7f08033b;
        public static final int nux_rst_pwd_message = 0x7f08033c;
        public static final int nux_rst_pwd_title = 0x7f08033d;
        public static final int nux_signin_account_does_not_exist_create = 0x7f08033e;
        public static final int nux_signin_email_does_not_exist_trigger_signup_message = 0x7f08033f;
        public static final int nux_signup_account_exists_password_matches_trigger_login_message = 0x7f080340;
        public static final int nux_signup_account_exists_password_wrong_trigger_alert = 0x7f080341;
        public static final int nux_signup_account_exists_try_login = 0x7f080342;
        public static final int nux_signup_card_description = 0x7f080343;
        public static final int nux_signup_continue = 0x7f080344;
        public static final int nux_signup_fullname_hint = 0x7f080345;
        public static final int nux_signup_fullname_it_is_me = 0x7f080346;
        public static final int nux_signup_internet_error_message = 0x7f080347;
        public static final int nux_signup_verify_me = 0x7f080348;
        public static final int nux_skip_bottom_center = 0x7f080349;
        public static final int nux_skip_top_right = 0x7f08034a;
        public static final int nux_splash_signin_msg = 0x7f08034b;
        public static final int nux_try_again_button = 0x7f08034c;
        public static final int nux_verification_code_button = 0x7f08034d;
        public static final int nux_verification_edit_phone_button = 0x7f08034e;
        public static final int nux_verification_error_code = 0x7f08034f;
        public static final int nux_verification_hint_code = 0x7f080350;
        public static final int nux_verification_invalid_phone = 0x7f080351;
        public static final int nux_verification_send_again_button = 0x7f080352;
        public static final int nux_verification_title = 0x7f080353;
        public static final int nux_verification_token_expired = 0x7f080354;
        public static final int nux_verification_wrong_code = 0x7f080355;
        public static final int nux_welcome_back = 0x7f080356;
        public static final int nux_welcome_to_path_message = 0x7f080357;
        public static final int nux_welcome_to_path_title = 0x7f080358;
        public static final int overlay_player_error = 0x7f080359;
        /**
         * This permalink run jumps from 0x7f080359 to 0x7f080372.
         */
        public static final int permalink_comment_hint = 0x7f080372;
        public static final int permalink_comment_send = 0x7f080373;
        public static final int permalink_dialog_delete_comment = 0x7f080374;
        public static final int permalink_dialog_delete_comment_error = 0x7f080375;
        public static final int permalink_dialog_delete_comment_message = 0x7f080376;
        public static final int permalink_dialog_delete_moment = 0x7f080377;
        public static final int permalink_dialog_delete_moment_error = 0x7f080378;
        public static final int permalink_error_comment = 0x7f080379;
        /**
         * Line order in this file is not id order. This entry's id, 0x7f080368, is lower than the
         * 0x7f080372–0x7f080379 run just above it. Code that needs ids sorted must sort the values
         * rather than rely on declaration order.
         */
        public static final int pending_friend = 0x7f080368;
        /**
         * Numbering resumes at 0x7f08037a, directly after the permalink run's 0x7f080379, not after
         * pending_friend's 0x7f080368.
         */
        public static final int phone_select_country = 0x7f08037a;
        public static final int place_page_contact = 0x7f08037c;
        public static final int place_page_message = 0x7f08037d;
        public static final int place_page_message_error = 0x7f08037e;
        public static final int places_search_no_results = 0x7f080381;
        public static final int places_search_no_results_for_query = 0x7f080382;
        public static final int popover_incoming_friend_request = 0x7f080383;
        public static final int popover_mute_conversation = 0x7f080384;
        public static final int popover_send_message = 0x7f080385;
        public static final int popover_unmute_conversation = 0x7f080386;
        public static final int popover_visit_path = 0x7f080387;
        public static final int post_photo_dialog_title = 0x7f080388;
        public static final int privacy_policy_title = 0x7f080389;
        public static final int private_sharing_add_friends = 0x7f08038a;
        public static final int private_sharing_edit = 0x7f08038b;
        public static final int private_sharing_options_inner_circle = 0x7f08038c;
        public static final int private_sharing_options_me_only = 0x7f08038d;
        public static final int progress_dialog_fetching_tumblrs = 0x7f08038e;
        public static final int progress_dialog_loading = 0x7f08038f;
        public static final int progress_dialog_message = 0x7f080390;
        public static final int progress_dialog_search_by_contacts = 0x7f080391;
        public static final int progress_dialog_search_by_facebook = 0x7f080392;
        public static final int progress_dialog_send_invites = 0x7f080393;
        public static final int progress_dialog_sharing = 0x7f080394;
        public static final int progress_dialog_sharing_tokens_to_path = 0x7f080395;
        public static final int progress_dialog_update_settings = 0x7f080396;
        public static final int progress_dialog_uploaded_cover = 0x7f080397;
        public static final int progress_dialog_uploaded_profile_picture = 0x7f080398;
        public static final int progress_dialog_uploading_cover = 0x7f080399;
        public static final int progress_dialog_uploading_profile_picture = 0x7f08039a;
        public static final int qrcode_help_message = 0x7f08039b;
        public static final int reject_friend = 0x7f08039c;
        public static final int rejecting_friend = 0x7f08039d;
        public static final int rotten_tomatoes_tm = 0x7f08039e;
        public static final int samsung_wearable_connected = 0x7f08039f;
        public static final int samsung_wearable_error_connect = 0x7f0803a0;
        public static final int save_media_dialog_title = 0x7f0803a1;
        public static final int save_media_saved_photo_to_gallery = 0x7f0803a2;
        public static final int save_media_saved_video_to_gallery = 0x7f0803a3;
        public static final int save_media_saving_photo_to_gallery = 0x7f0803a4;
        public static final int save_media_saving_video_to_gallery = 0x7f0803a5;
        public static final int seen_its_by = 0x7f0803a6;
        public static final int set_cover_dialog_title = 0x7f0803a7;
        public static final int set_photo_dialog_title = 0x7f0803a8;
        public static final int settings_about = 0x7f0803a9;
        public static final int settings_automatic_neighborhood = 0x7f0803ac;
        public static final int settings_birthday_format = 0x7f0803ad;
        public static final int settings_blog = 0x7f0803ae;
        public static final int settings_change_birthday_message = 0x7f0803af;
        public static final int settings_change_birthday_message_new = 0x7f0803b0;
        public static final int settings_change_birthday_password_confirmation = 0x7f0803b1;
        public static final int settings_change_birthday_title = 0x7f0803b2;
        public static final int settings_change_email_password_confirmation = 0x7f0803b3;
        public static final int settings_delete = 0x7f0803b4;
        public static final int settings_delete_account = 0x7f0803b5;
        public static final int settings_delete_confirmation = 0x7f0803b6;
        public static final int settings_delete_password_confirmation = 0x7f0803b7;
        public static final int settings_disable_account = 0x7f0803b8;
        public static final int settings_disable_description = 0x7f0803ba;
        public static final int settings_edit_phone_title = 0x7f0803bb;
        public static final int settings_error_bad_name = 0x7f0803bc;
        public static final int settings_error_title = 0x7f0803bd;
        public static final int settings_licenses = 0x7f0803c0;
        public static final int settings_lifeimporter = 0x7f0803c1;
        public static final int settings_location = 0x7f0803c2;
        public static final int settings_location_metadata = 0x7f0803c3;
        public static final int settings_location_no_location_dialog_message = 0x7f0803c4;
        public static final int settings_logging = 0x7f0803c6;
        public static final int settings_logging_disable = 0x7f0803c7;
        public static final int settings_logging_email = 0x7f0803c8;
        public static final int settings_logging_enable = 0x7f0803c9;
        public static final int settings_logging_list_title = 0x7f0803ca;
        public static final int settings_logging_message = 0x7f0803cb;
        public static final int settings_logging_send_logs = 0x7f0803cc;
        public static final int settings_manage_subscription = 0x7f0803cd;
        public static final int settings_me = 0x7f0803ce;
        public static final int settings_me_birthday = 0x7f0803cf;
        public static final int settings_me_birthday_clear = 0x7f0803d0;
        public static final int settings_me_birthday_hint = 0x7f0803d1;
        public static final int settings_me_birthday_set = 0x7f0803d2;
        public static final int settings_me_change_password = 0x7f0803d3;
        public static final int settings_me_change_password_changed = 0x7f0803d4;
        public static final int settings_me_change_password_current_error = 0x7f0803d5;
        public static final int settings_me_change_password_dont_match_error = 0x7f0803d6;
        public static final int settings_me_change_password_empty_error = 0x7f0803d7;
        public static final int settings_me_change_password_error = 0x7f0803d8;
        public static final int settings_me_change_password_running = 0x7f0803d9;
        public static final int settings_me_change_password_unsafe_error = 0x7f0803da;
        public static final int settings_me_confirm_password = 0x7f0803db;
        public static final int settings_me_cover = 0x7f0803dc;
        public static final int settings_me_current_password = 0x7f0803dd;
        public static final int settings_me_email = 0x7f0803de;
        public static final int settings_me_email_in_use = 0x7f0803df;
        public static final int settings_me_first_name = 0x7f0803e0;
        public static final int settings_me_gender = 0x7f0803e1;
        public static final int settings_me_invalid_email_error = 0x7f0803e2;
        public static final int settings_me_last_name = 0x7f0803e3;
        public static final int settings_me_new_password = 0x7f0803e4;
        public static final int settings_me_phone = 0x7f0803e5;
        public static final int settings_me_picture = 0x7f0803e6;
        public static final int settings_me_verify_password_set = 0x7f0803e7;
        public static final int settings_notify = 0x7f0803ea;
        public static final int settings_notify_comments = 0x7f0803eb;
        public static final int settings_notify_emotions = 0x7f0803ec;
        public static final int settings_notify_footer = 0x7f0803ed;
        public static final int settings_notify_new_music = 0x7f0803ef;
        public static final int settings_notify_new_photos = 0x7f0803f0;
        public static final int settings_notify_nudges = 0x7f0803f1;
        public static final int settings_notify_posts_friends = 0x7f0803f2;
        public static final int settings_notify_posts_me = 0x7f0803f3;
        public static final int settings_notify_requests = 0x7f0803f4;
        public static final int settings_only_friends = 0x7f0803f5;
        public static final int settings_password_error = 0x7f0803f6;
        public static final int settings_password_hint = 0x7f0803f7;
        public static final int settings_privacy = 0x7f0803fa;
        public static final int settings_privacy_policy = 0x7f0803fb;
        public static final int settings_sharing = 0x7f0803fe;
        public static final int settings_sharing_gmail = 0x7f0803ff;
        public static final int settings_sharing_tumblr = 0x7f080400;
        public static final int settings_sharing_twitter = 0x7f080401;
        public static final int settings_sharing_wordpress = 0x7f080402;
        public static final int settings_sounds = 0x7f080403;
        public static final int settings_sounds_effects = 0x7f080404;
        public static final int settings_sounds_notifications = 0x7f080405;
        public static final int settings_support = 0x7f08040d;
        public static final int settings_terms_of_use = 0x7f08040e;
        public static final int settings_title = 0x7f08040f;
        public static final int settings_verified = 0x7f080410;
        public static final int share_moment_copied_caption_to_clipboard = 0x7f080411;
        public static final int share_moment_dialog_location_change = 0x7f080412;
        public static final int share_moment_dialog_location_remove = 0x7f080413;
        public static final int share_moment_dialog_sharing_foursquare_message = 0x7f080414;
        public static final int share_moment_dialog_sharing_foursquare_ok = 0x7f080415;
        public static final int share_moment_dialog_sharing_foursquare_title = 0x7f080416;
        public static final int share_moment_dialog_sharing_tumblr_which = 0x7f080417;
        public static final int share_moment_note_hint = 0x7f080418;
        public static final int share_moment_note_hint_music = 0x7f080419;
        public static final int share_moment_note_hint_thought = 0x7f08041a;
        public static final int share_moment_path_hashtag = 0x7f08041b;
        public static final int share_moment_people_count_blank = 0x7f08041c;
        public static final int share_moment_personal_network_hashtag = 0x7f08041d;
        public static final int share_moment_place = 0x7f08041e;
        public static final int share_moment_place_blank_alone = 0x7f08041f;
        public static final int share_moment_place_blank_group = 0x7f080420;
        public static final int share_moment_qa_bar_text = 0x7f080421;
        public static final int share_moment_video_still_processing = 0x7f080422;
        public static final int sign_in_dialog_button_reset = 0x7f080425;
        public static final int sign_in_dialog_forgot_message = 0x7f080426;
        public static final int sign_in_dialog_forgot_title = 0x7f080427;
        public static final int sign_in_dialog_login_fail_message = 0x7f080428;
        public static final int sign_in_dialog_login_fail_title = 0x7f080429;
        public static final int sign_in_dialog_reset_fail_message = 0x7f08042a;
        public static final int sign_in_dialog_reset_fail_title = 0x7f08042b;
        public static final int sign_in_dialog_reset_success_message = 0x7f08042c;
        public static final int sign_in_dialog_reset_success_title = 0x7f08042d;
        public static final int sign_in_enter_password = 0x7f08042e;
        public static final int sign_in_error_bad_login = 0x7f08042f;
        public static final int sign_in_error_server = 0x7f080430;
        public static final int sign_in_forgot_password_button = 0x7f080431;
        public static final int sign_in_hint_email = 0x7f080432;
        public static final int sign_in_hint_password = 0x7f080433;
        public static final int sign_in_hint_phone = 0x7f080434;
        public static final int sign_in_progress_login = 0x7f080435;
        public static final int sign_in_progress_resetting = 0x7f080436;
        public static final int skinny_invite_contacts = 0x7f080437;
        public static final int skinny_invite_description = 0x7f080438;
        public static final int skinny_invite_done = 0x7f080439;
        public static final int skinny_invite_hint = 0x7f08043a;
        public static final int skinny_invite_preparing = 0x7f08043b;
        public static final int skinny_invite_send = 0x7f08043c;
        public static final int skinny_invite_send_another = 0x7f08043d;
        public static final int skinny_invite_sending = 0x7f08043e;
        public static final int skinny_invite_sent = 0x7f08043f;
        public static final int skinny_invite_server_error = 0x7f080440;
        public static final int skinny_invite_title = 0x7f080441;
        public static final int skinny_invite_try_again = 0x7f080442;
        public static final int skinny_invite_validation_error = 0x7f080443;
        public static final int sleep_dialog_awake = 0x7f080444;
        public static final int sleep_dialog_prompt_awake = 0x7f080445;
        public static final int sleep_dialog_prompt_sleep = 0x7f080446;
        public static final int sleep_dialog_prompt_title = 0x7f080447;
        /**
         * Ids jump from 0x7f080447 to 0x7f080473 between the sleep dialog entries and the sticker
         * entries.
         */
        public static final int sticker_pack_reorder_hidden_stickers = 0x7f080473;
        public static final int sticker_pack_reorder_visible_stickers = 0x7f080474;
        public static final int store_bought = 0x7f080475;
        public static final int store_cannot_reach_fake_billing_app = 0x7f080476;
        public static final int store_closed_sorry = 0x7f080477;
        public static final int store_discontinued = 0x7f080478;
        public static final int store_downloads_title = 0x7f080479;
        public static final int store_early_access = 0x7f08047a;
        public static final int store_error_cannot_find_premium = 0x7f08047b;
        public static final int store_error_google_response_validation_failed = 0x7f08047c;
        public static final int store_error_loading_products = 0x7f08047d;
        public static final int store_error_purchase_failed = 0x7f08047e;
        public static final int store_free = 0x7f08047f;
        public static final int store_menu_account = 0x7f080480;
        public static final int store_menu_link = 0x7f080481;
        public static final int store_menu_premium = 0x7f080482;
        public static final int store_menu_purchases = 0x7f080483;
        public static final int store_payment_error_message_no_google_play = 0x7f080484;
        public static final int store_payment_error_process_failed = 0x7f080485;
        public static final int store_payment_error_restore_failed = 0x7f080486;
        public static final int store_payment_error_restore_failed_no_support_for_billing_v3 = 0x7f080487;
        public static final int store_payment_error_restore_failed_no_support_for_billing_v3_accept = 0x7f080488;
        public static final int store_payment_error_restore_failed_no_support_for_billing_v3_decline = 0x7f080489;
        public static final int store_payment_error_title = 0x7f08048a;
        public static final int store_premium_download = 0x7f08048b;
        public static final int store_premium_manage_text = 0x7f08048c;
        public static final int store_premium_member_since_text = 0x7f08048d;
        public static final int store_premium_subscribed_annually_text = 0x7f08048e;
        public static final int store_premium_subscribed_monthly_text = 0x7f08048f;
        public static final int store_premium_subscribed_text = 0x7f080490;
        public static final int store_premium_subscribed_thanks = 0x7f080491;
        public static final int store_premium_subscribed_thanks_msg = 0x7f080492;
        public static final int store_premium_title = 0x7f080493;
        public static final int store_premium_upgrade = 0x7f080494;
        public static final int store_product_by_artist_name = 0x7f080495;
        public static final int store_product_go_premium = 0x7f080496;
        public static final int store_product_website = 0x7f080497;
        public static final int store_purchases_title = 0x7f080498;
        public static final int store_restore_purchases = 0x7f080499;
        public static final int store_restore_text = 0x7f08049a;
        public static final int store_restoring_many_purchases = 0x7f08049b;
        public static final int store_restoring_one_purchase = 0x7f08049c;
        public static final int store_sticker_packs_arrange = 0x7f08049d;
        public static final int store_tab_filters = 0x7f08049e;
        public static final int store_tab_premium = 0x7f08049f;
        public static final int store_tab_stickers = 0x7f0804a0;
        public static final int store_title = 0x7f0804a1;
        public static final int store_title_early_access = 0x7f0804a2;
        public static final int store_title_filters = 0x7f0804a3;
        public static final int store_title_stickers = 0x7f0804a4;
        public static final int syndicate_title = 0x7f0804a5;
        /**
         * Another break: 0x7f0804a5 is followed by 0x7f0804ba.
         */
        public static final int tooltip_share_privately_body = 0x7f0804ba;
        public static final int tooltip_share_privately_title = 0x7f0804bb;
        public static final int tooltip_video_descriptions = 0x7f0804bc;
        public static final int tooltip_video_title = 0x7f0804bd;
        public static final int tos_title = 0x7f0804be;
        public static final int track_by = 0x7f0804bf;
        public static final int tv_genre = 0x7f0804c0;
        public static final int tv_subtitle = 0x7f0804c1;
        public static final int twitter_follow_no = 0x7f0804c2;
        public static final int twitter_follow_ok = 0x7f0804c3;
        public static final int twitter_follow_path_text = 0x7f0804c4;
        public static final int update_cover_or_profile_popup_cover = 0x7f0804c5;
        public static final int update_cover_or_profile_popup_profile = 0x7f0804c6;
        public static final int use_another_account = 0x7f0804c7;
        public static final int user_stats_delimiter = 0x7f0804c8;
        public static final int video_loading = 0x7f0804c9;
        /**
         * These two ids differ by 2 (0x7f0804cd and 0x7f0804cf), not 1. Code must not compute one
         * unit's id from the other.
         */
        public static final int weather_celsius = 0x7f0804cd;
        public static final int weather_fahrenheit = 0x7f0804cf;
        public static final int welcome_beautiful_sharing = 0x7f0804d5;
        public static final int welcome_beautiful_sharing_title = 0x7f0804d6;
        public static final int welcome_cross_publishing = 0x7f0804d7;
        public static final int welcome_cross_publishing_title = 0x7f0804d8;
        public static final int welcome_login = 0x7f0804d9;
        public static final int welcome_login_with_facebook = 0x7f0804da;
        public static final int welcome_messaging = 0x7f0804db;
        public static final int welcome_messaging_title = 0x7f0804dc;
        public static final int welcome_register = 0x7f0804dd;
        public static final int welcome_search = 0x7f0804de;
        public static final int welcome_search_title = 0x7f0804df;
        public static final int welcome_sharing_life = 0x7f0804e0;
        public static final int welcome_signup = 0x7f0804e1;
        public static final int welcome_title = 0x7f0804e2;
        public static final int what_are_you_reading = 0x7f0804e3;
        public static final int what_are_you_watching = 0x7f0804e4;
        /**
         * This is the highest id in the class, 0x7f0804e5. Its low 16 bits, 0x04e5 = 1253, sit far
         * below the 0xffff ceiling of the entry field.
         */
        public static final int wordpress_token_obtain = 0x7f0804e5;

        /**
         * The constructor takes no arguments and sets nothing. An instance carries no data, because
         * every member is static.
         */
        public string() {
        }
    }
    /**
     * Style resource IDs for this package. Each field is a static final int set to a literal, so Java
     * copies the number into every class that reads it when that class is compiled. A class built
     * against an older value keeps it until that class is recompiled, so changing a number here does
     * not move references that already exist.
     */
    public static final class style {
        /**
         * Fields are ordered by name in character-code order, not by value. Uppercase names come
         * before lowercase ones, and an uppercase letter sorts ahead of an underscore. So PathCheckBox
         * (2131755050) is declared before Path_ActionBar (2131755040). Code must not derive one
         * style's ID from another's by adding an offset.
         */
        public static final int AppBaseTheme=2131755008;
        public static final int AppTheme=2131755009;
        public static final int DialogAnimations=2131755010;
        public static final int FindFriendButton=2131755011;
        public static final int FullscreenDialog=2131755012;
        public static final int FullscreenDialogTransparent=2131755013;
        public static final int FullscreenDialogWithAnimations=2131755014;
        /**
         * An underscore in a field name stands for a dot in the style name, so ListText_Badge is the
         * style ListText.Badge. Under Android's naming rule, a dotted style takes the part before its
         * last dot as its parent when no parent is given explicitly.
         */
        public static final int ListText=2131755015;
        public static final int ListText_Badge=2131755016;
        public static final int ListText_Footer=2131755017;
        public static final int ListText_Number=2131755018;
        public static final int ListText_Number_First=2131755019;
        public static final int ListText_Section=2131755020;
        public static final int ListText_Section_Right=2131755021;
        public static final int ListText_Settings=2131755022;
        public static final int ListText_Settings_EditCheck=2131755023;
        public static final int ListText_Settings_EditKey=2131755024;
        public static final int ListText_Settings_EditText=2131755025;
        public static final int ListText_Settings_Footer=2131755026;
        public static final int ListText_Settings_WithLayout=2131755027;
        public static final int ListText_Settings_WithLayout_WithFavorite=2131755028;
        public static final int ListText_Sub=2131755029;
        public static final int Medium=2131755030;
        public static final int Medium_BeigeBackground=2131755031;
        public static final int Medium_BeigeBackground_Normal=2131755032;
        public static final int Medium_BeigeBackground_Normal_Selectable=2131755033;
        public static final int Medium_BeigeBackground_Selectable=2131755034;
        public static final int Medium_White=2131755035;
        /**
         * Medium_WhiteBackground (2131755037) is declared before Medium_White_Normal (2131755036)
         * because 'W' sorts before '_'. Declaration order and value order differ here.
         */
        public static final int Medium_WhiteBackground=2131755037;
        public static final int Medium_WhiteBackground_Normal=2131755038;
        public static final int Medium_White_Normal=2131755036;
        public static final int NoTitleDialog=2131755039;
        public static final int PathCheckBox=2131755050;
        public static final int PathCheckBox_Settings=2131755051;
        public static final int Path_ActionBar=2131755040;
        public static final int Path_ActionBar_ActionButton=2131755041;
        public static final int Path_ActionBar_ActionButton_CloseMode=2131755042;
        public static final int Path_ActionBar_ActionButton_NoDivider=2131755043;
        public static final int Path_ActionBar_ActionButton_Overflow=2131755044;
        public static final int Path_ActionBar_OverflowItem=2131755045;
        public static final int Path_ActionBar_OverflowItem_Dark=2131755046;
        public static final int Path_ActionBar_Text=2131755047;
        public static final int Path_ActionMenuTextAppearance=2131755048;
        public static final int Path_Theme_Basic_Nux=2131755049;
        public static final int SettingsBlock=2131755052;
        public static final int SettingsBlockItem=2131755053;
        public static final int Small=2131755054;
        public static final int Small_BeigeBackground=2131755055;
        public static final int Small_BeigeBackground_Selectable=2131755056;
        public static final int Small_White=2131755057;
        public static final int Small_WhiteBackground=2131755058;
        public static final int Theme_Base=2131755059;
        public static final int Theme_Base_ActionBar=2131755060;
        public static final int Theme_Base_ActionBar_Dark=2131755061;
        public static final int Theme_Base_ActionBar_Dark_Dialog=2131755062;
        public static final int Theme_Base_ActionBar_SolidNavBar=2131755063;
        public static final int Theme_Base_SplashScreen=2131755064;
        public static final int Theme_Path=2131755065;
        public static final int Theme_Path_ActionBar=2131755066;
        public static final int Theme_Path_ActionBar_Beige=2131755067;
        public static final int Theme_Path_ActionBar_Country=2131755068;
        public static final int Theme_Path_ActionBar_NoDivider=2131755069;
        /**
         * The values jump from 2131755069 to 2131755071, and again to 2131755073 on the next field.
         * Likewise, 2131755070, 2131755072, 2131755079 and 2131755081 belong to no field here. The IDs
         * are not a dense range, and a number inside the span may name nothing in this class.
         */
        public static final int Theme_Path_ActionBar_NoDivider_NoAnim=2131755071;
        public static final int Theme_Path_Fullscreen=2131755073;
        public static final int Theme_Path_OverlayPlayer=2131755074;
        public static final int Theme_Path_Popover=2131755075;
        public static final int Theme_Path_Popover_White=2131755076;
        public static final int Theme_Path_StyleLessDialog=2131755077;
        public static final int Theme_Path_Transparent=2131755078;
        /**
         * The values skip 2131755079 before this field and 2131755081 after it. Neighbouring names in
         * a family do not imply consecutive IDs.
         */
        public static final int Theme_Path_Transparent_NoAnim=2131755080;
        public static final int Theme_Path_Transparent_NoAnim_Nux=2131755082;
        public static final int Title=2131755083;
        public static final int Title_Red=2131755084;
        public static final int Title_WhiteBackground=2131755085;
        public static final int Tooltip=2131755086;
        public static final int Tooltip_Description=2131755087;
        public static final int Tooltip_Title=2131755088;
        /**
         * Names from here on start with a lowercase letter. These sort after every uppercase name,
         * which is why this block follows Tooltip_Title.
         */
        public static final int action_bar_search=2131755089;
        public static final int actionbar_text=2131755090;
        public static final int activity_button=2131755091;
        public static final int attribution_style=2131755092;
        public static final int badge_count=2131755093;
        public static final int base_text=2131755094;
        public static final int basic_button=2131755095;
        public static final int basic_button_black_40=2131755096;
        public static final int basic_button_black_40_settings_cover=2131755097;
        public static final int basic_button_green=2131755098;
        public static final int basic_button_green_60=2131755099;
        public static final int basic_button_red=2131755100;
        public static final int basic_button_transparent_beige_light=2131755101;
        public static final int basic_button_transparent_beige_ultra_light=2131755102;
        public static final int basic_button_transparent_red_light=2131755103;
        public static final int basic_button_transparent_white=2131755104;
        public static final int basic_button_white=2131755105;
        public static final int bubble_edit_text=2131755106;
        public static final int button_style=2131755107;
        public static final int button_style_with_margin=2131755108;
        public static final int camera_lens_button_text=2131755109;
        public static final int camera_lens_list_item_text=2131755110;
        public static final int chat_input_button_dark_text=2131755111;
        public static final int clock_animation=2131755112;
        public static final int com_facebook_loginview_default_style=2131755113;
        public static final int com_facebook_loginview_silver_style=2131755114;
        public static final int compose_action_bar_search=2131755115;
        public static final int cover_clock_text=2131755116;
        public static final int cover_subtext=2131755117;
        public static final int cover_text=2131755118;
        public static final int dialog_edit_text=2131755119;
        public static final int dialog_popover_body=2131755120;
        public static final int dialog_popover_default_button=2131755121;
        public static final int dialog_popover_positive_button=2131755122;
        public static final int dialog_popover_title=2131755123;
        public static final int dropdown_animation=2131755124;
        public static final int feed_subtext=2131755125;
        public static final int feed_subtext_on_white=2131755126;
        public static final int feed_text=2131755127;
        public static final int find_friend_button_green=2131755128;
        public static final int generic_phone_country_selector=2131755129;
        public static final int hint_text=2131755130;
        public static final int hint_text_on_beige=2131755131;
        public static final int hint_text_on_settings=2131755132;
        public static final int input_on_feed_text=2131755133;
        public static final int list_item=2131755134;
        public static final int list_item_subtitle=2131755135;
        public static final int list_item_title=2131755136;
        /**
         * menu_divider (2131755223), moment_people_photo (2131755224) and permalink_caret (2131755225)
         * hold the three highest values, yet they sit mid-list by name. The last declared field is not
         * the one with the highest value.
         */
        public static final int menu_divider=2131755223;
        public static final int menu_divider_text=2131755137;
        public static final int moment_people_photo=2131755224;
        public static final int not_friend_button=2131755138;
        public static final int not_friend_text=2131755139;
        public static final int nux_black_14=2131755140;
        public static final int nux_black_16=2131755141;
        public static final int nux_black_bold_16=2131755142;
        public static final int nux_button_activated=2131755143;
        public static final int nux_button_base=2131755144;
        public static final int nux_button_bold_activated=2131755145;
        public static final int nux_button_bold_deactivated=2131755146;
        public static final int nux_button_light=2131755147;
        public static final int nux_card=2131755148;
        public static final int nux_card_alert_message=2131755149;
        public static final int nux_card_alert_title=2131755150;
        public static final int nux_card_description=2131755151;
        public static final int nux_card_field_code_verification=2131755152;
        public static final int nux_card_field_edit_text=2131755153;
        public static final int nux_card_field_edit_text_semi_rounded=2131755154;
        public static final int nux_connect_auth_button=2131755155;
        public static final int nux_field_edit_text=2131755156;
        public static final int nux_field_text=2131755157;
        public static final int nux_path_black_15=2131755158;
        public static final int nux_path_grey_15_light=2131755159;
        public static final int nux_skip_bottom_center=2131755160;
        public static final int nux_skip_top_right=2131755161;
        public static final int nux_tip_on_beige=2131755162;
        public static final int nux_tip_on_card=2131755163;
        public static final int nux_verification_edit_field=2131755164;
        public static final int nux_welcome_caption=2131755165;
        public static final int nux_welcome_title=2131755166;
        public static final int overlay_description=2131755167;
        public static final int overlay_person_name=2131755168;
        public static final int overlay_subtitle=2131755169;
        public static final int overlay_title=2131755170;
        public static final int page_bubble_flat=2131755171;
        public static final int page_info_text=2131755172;
        public static final int page_subtext=2131755173;
        public static final int page_tab=2131755174;
        public static final int path_13_white=2131755175;
        public static final int path_16_white=2131755176;
        public static final int path_18_white=2131755177;
        public static final int path_18_white_bold=2131755178;
        public static final int path_20_white=2131755179;
        public static final int path_bold_18=2131755180;
        public static final int path_list_view=2131755181;
        public static final int path_list_view_on_beige=2131755182;
        public static final int path_list_view_on_beige_padded=2131755183;
        public static final int path_list_view_padded=2131755184;
        public static final int path_white=2131755185;
        public static final int permalink_caret=2131755225;
        public static final int places_no_results_found_text=2131755186;
        public static final int popover_button=2131755187;
        public static final int popover_cover_button=2131755188;
        public static final int product_popup_buy_button=2131755189;
        public static final int product_popup_description_body=2131755190;
        public static final int product_popup_description_headline=2131755191;
        public static final int product_popup_subtitle=2131755192;
        public static final int product_popup_title=2131755193;
        public static final int search_on_actionbar_input=2131755194;
        public static final int settings_bubble_edit_text=2131755195;
        public static final int settings_bubble_item=2131755196;
        public static final int settings_bubble_text=2131755197;
        public static final int settings_bubble_text_key=2131755198;
        public static final int settings_bubble_text_key_hint=2131755199;
        public static final int settings_bubble_text_key_with_layout=2131755200;
        public static final int settings_bubble_text_key_with_layout_and_favorite=2131755201;
        public static final int settings_button=2131755202;
        public static final int settings_cover_button=2131755203;
        public static final int settings_section_footer_text=2131755204;
        public static final int sharing_channel_subtext=2131755205;
        public static final int sharing_channel_text=2131755206;
        public static final int sharing_text_base=2131755207;
        public static final int shop_premium_popover_text=2131755208;
        public static final int shop_promotions_sub_title_text=2131755209;
        public static final int shop_promotions_title_text=2131755210;
        public static final int single_line_edit_text=2131755211;
        public static final int single_line_text_box=2131755212;
        public static final int splash_app=2131755213;
        public static final int splash_message=2131755214;
        public static final int splash_text=2131755215;
        public static final int store_closed_text=2131755216;
        public static final int store_restore_button=2131755217;
        public static final int store_shelf_header_text=2131755218;
        public static final int tooltip_animation=2131755219;
        public static final int tooltip_bubble_text=2131755220;
        public static final int user_image=2131755221;
        public static final int video_progress_bar=2131755222;
    }
    /**
     * Holds, for each styleable, an array of attribute resource ids and one index constant per
     * attribute giving that attribute's position in the array. The arrays are passed to
     * obtainStyledAttributes, and the index constants then read the returned TypedArray, so an index
     * only means something against the array named by its own prefix. The int constants are
     * compile-time constants that javac copies into callers, so a caller built against other values
     * keeps the old ones until it is recompiled.
     */
    public static final class styleable {

        /**
         * The ids within each array rise in order, and the index constants follow that id order, not
         * the order in which the fields are declared, which is by name. For example,
         * BadgedActionItem_icon is 0 and so names 2130771971, while badgeCount at 1 names 2130771972.
         */
        public static final int AddFriendButton[] = {
            2130772112
        };
        public static final int AddFriendButton_disabledDrawable = 0;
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
        public static final int NuxButton[] = {
            2130772094, 2130772153
        };
        public static final int NuxButton_buttonRadius = 1;
        public static final int NuxButton_buttonType = 0;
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
}
