/*
 * Configures the circular photo processor with two fixed integer ids and the name ChatAvatar.
 */
package com.path.graphics;

import com.path.base.graphics.CircularPhotoProcessor;

public class ChatAvatarProcessor extends CircularPhotoProcessor {

    public ChatAvatarProcessor() {
        super(
                2131492889,
                2131492888,
                "ChatAvatar"
        );
    }
}
