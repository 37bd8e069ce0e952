package com.path.base;

/**
 * Menu resource IDs with type byte 0x11. Entry indices skip between fields.
 */
public final class R$menu {
    public static final int fragment_menu = 0x7f110001;
    public static final int menu_search_on_actionbar = 0x7f110002;
    public static final int nux_menu = 0x7f110004;
    public static final int place_map_menu = 0x7f110007;
    public static final int shop_menu = 0x7f110008;
  }
