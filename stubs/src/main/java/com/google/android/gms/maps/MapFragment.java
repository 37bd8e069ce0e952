// Stand-in for Google Maps (com.google.android.gms.maps.MapFragment), which can't be had here.
// A plain fragment that shows no map.
package com.google.android.gms.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {
    public static MapFragment newInstance() {
        return new MapFragment();
    }
}
