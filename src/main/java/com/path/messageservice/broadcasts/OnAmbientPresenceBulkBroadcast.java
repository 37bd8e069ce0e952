/*
 * Carries a list of ambient presence packets in one intent under "ambientPresenceList". It is
 * written with putParcelableArrayListExtra and read with getParcelableArrayList. Decoding through
 * createFromIntent succeeds only when the list is present and holds at least one packet.
 */
package com.path.messageservice.broadcasts;

import android.content.Intent;
import android.os.Bundle;

import com.path.messagebase.pojo.AmbientPresencePacket;

import java.util.ArrayList;
import java.util.List;

public class OnAmbientPresenceBulkBroadcast extends BaseIncomingBroadcast {
    /**
     * Declared as ArrayList because the intent and bundle Parcelable list methods take and return
     * ArrayList.
     */
    private ArrayList<AmbientPresencePacket> ambientPresenceList;

    public OnAmbientPresenceBulkBroadcast() {
        super(Method.onAmbientPresenceBulk);
    }

    public OnAmbientPresenceBulkBroadcast(ArrayList<AmbientPresencePacket> ambientPresenceList) {
        this();
        this.ambientPresenceList = ambientPresenceList;
    }

    public List<AmbientPresencePacket> getAmbientPresenceList() {
        // Returns the held list itself, so changes made by a listener change this broadcast's
        // data.
        return ambientPresenceList;
    }

    @Override
    void writeToBundle(Intent intent) {
        intent.putParcelableArrayListExtra("ambientPresenceList", ambientPresenceList);
    }

    @Override
    void readFromBundle(Bundle bundle) {
        ambientPresenceList = bundle.getParcelableArrayList("ambientPresenceList");
    }

    @Override
    boolean validate() {
        // An empty list fails in the same way as a missing one, so a bulk broadcast with zero
        // packets never reaches listeners.
        return ambientPresenceList != null && ambientPresenceList.size()>0;
    }
}
