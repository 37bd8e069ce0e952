package com.path.base;

/**
 * Layout resource IDs for this package. Each value packs three fields as 0xPPTTEEEE: PP is the
 * package byte (0x7f for the app's own resources), TT is the resource type (0x04 for every layout
 * here), and EEEE is the entry index within that type. The values must match the resource table
 * packaged with the app. An ID that drifts from that table resolves to the wrong layout, or fails
 * with Resources.NotFoundException when inflated. These fields are compile-time constants, so
 * javac copies each literal into every class that reads it. Changing a value here does not reach
 * classes compiled against the old value until they are rebuilt too.
 */
public final class R$layout {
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
