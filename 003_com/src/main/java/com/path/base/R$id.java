package com.path.base;

/**
 * Holds one int ID for each view ID name. Every value here has the upper 16 bits 0x7F0D, so they
 * all belong to one resource type in the app package (0x7F), and the low 16 bits are the entry
 * index. These fields are compile-time constants, so javac copies their values into every class
 * that uses them. If a value here changes, any class compiled against the old value keeps the old
 * number until it is rebuilt, and its view lookups then miss or hit the wrong view. Because the
 * fields are constant, they can also be used as switch case labels.
 */
public final class R$id {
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
