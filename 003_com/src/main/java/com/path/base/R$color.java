package com.path.base;

/**
 * Resource IDs for the app's color resources, one field per resource name. Each value is an ID to
 * pass to calls such as Resources.getColor or getColorStateList. It is never an ARGB color itself,
 * so drawing with the raw int gives a wrong color. The fields are static final int constants, so
 * the Java compiler copies their values into every class that reads them. A class built against a
 * different set of IDs keeps its old numbers until it is rebuilt as well. Each value must stay
 * unique, because two names sharing one ID would resolve to the same resource.
 */
public final class R$color {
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
