/*
 * Empty marker event whose type alone asks listeners to refresh the action bar.
 */
package com.path.base.events.bus;

public class NavigationBus$UpdateActionBarEvent { }
