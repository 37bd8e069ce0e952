/*
 * Carries one ambient presence packet as a Parcelable extra under "ambientPresence".
 * createFromIntent uses the no-argument constructor and then readFromBundle to fill the field,
 * while senders use the constructor that takes a packet.
 */
package com.path.messageservice.broadcasts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.path.messagebase.pojo.AmbientPresencePacket;

public class OnAmbientPresenceBroadcast extends BaseIncomingBroadcast {
    private AmbientPresencePacket ambientPresence;

    public OnAmbientPresenceBroadcast() {
        super(Method.onAmbientPresence);
    }

    public OnAmbientPresenceBroadcast(AmbientPresencePacket ambientPresence) {
        this();
        this.ambientPresence = ambientPresence;
    }

    public AmbientPresencePacket getAmbientPresence() {
        return ambientPresence;
    }


    @Override
    void writeToBundle(Intent intent) {
        // The cast picks the Parcelable overload of putExtra, which matches getParcelable on the
        // read side.
        intent.putExtra("ambientPresence", (Parcelable) ambientPresence);
    }

    @Override
    void readFromBundle(Bundle bundle) {
        ambientPresence = bundle.getParcelable("ambientPresence");
    }

    @Override
    boolean validate() {
        // If the extra is missing, the field stays null and createFromIntent returns null.
        return ambientPresence != null;
    }
}
