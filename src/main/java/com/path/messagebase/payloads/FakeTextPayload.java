package com.path.messagebase.payloads;

import com.path.messagebase.extensions.ExtensionType;

/**
 * A payload carried in a text element; getFakeExtension is the type the element advertises.
 */
public interface FakeTextPayload {
    void setText(String text);

    ExtensionType getFakeExtension();
}
