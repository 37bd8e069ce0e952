package com.path.base;

/**
 * Style resource IDs for this package. Each field is a static final int set to a literal, so Java
 * copies the number into every class that reads it when that class is compiled. A class built
 * against an older value keeps it until that class is recompiled, so changing a number here does
 * not move references that already exist.
 */
public final class R$style {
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
