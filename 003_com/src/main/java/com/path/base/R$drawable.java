package com.path.base;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * Changing a value here has no effect on classes already built against the old one until they are
 * rebuilt too. The values are handed out fresh whenever the resource set changes. Keep them in
 * memory only; do not store them in files, preferences or databases, or send them to another
 * build, and keep the resource name for that instead. No entry is 0, so 0 can stand for "no
 * drawable" where this class is the only source of values.
 */
public final class R$drawable {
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
