package com.path.base;

/**
 * Plural resource IDs with type byte 0x0f. Each ID names a set of quantity strings. It is resolved
 * with Resources.getQuantityString or getQuantityText together with a count, and the locale's
 * plural rules then pick the matching form.
 */
public final class R$plurals {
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
