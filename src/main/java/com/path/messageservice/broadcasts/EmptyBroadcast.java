/*
 * Represents events that carry nothing besides their Method, such as reconnect and disconnect.
 * Writing and reading do nothing, and validation returns true, so decoding never rejects it.
 */
package com.path.messageservice.broadcasts;

import android.content.Intent;
import android.os.Bundle;

public class EmptyBroadcast extends BaseIncomingBroadcast {
    public EmptyBroadcast(Method method) {
        super(method);
    }

    @Override
    void writeToBundle(Intent intent) {

    }

    @Override
    void readFromBundle(Bundle bundle) {

    }

    @Override
    boolean validate() {
        return true;
    }
}
