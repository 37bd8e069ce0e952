/*
 * Holds a contact access authorization type and an integer of access flags, both set at
 * construction; it does not extend ApplicationBusEvent, so it has no post methods of its own.
 */
package com.path.base.events;

import com.path.base.controllers.BaseContactAccessController;

public class ContactAccessEvent {
    private BaseContactAccessController.ContactAccessAuthorizationType authorizationType;
    private final int accessFlags;

    public ContactAccessEvent(BaseContactAccessController.ContactAccessAuthorizationType authorizationType, int accessFlags) {
        this.authorizationType = authorizationType;
        this.accessFlags = accessFlags;
    }

    public BaseContactAccessController.ContactAccessAuthorizationType getAuthorizationType() {
        return authorizationType;
    }
}
