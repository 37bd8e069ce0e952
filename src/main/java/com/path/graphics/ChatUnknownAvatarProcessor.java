/*
 * Configures a blurred image processor with two bubble profile-photo sizes read from resources and
 * the value 4, and caches its results under a fixed key.
 */
package com.path.graphics;

import com.path.R;
import com.path.base.App;
import com.path.base.graphics.BlurredImageProcessor;

public class ChatUnknownAvatarProcessor extends BlurredImageProcessor {
    private final String cacheKey;

    public ChatUnknownAvatarProcessor() {
        // Resources are read at construction, so the App context must already be available.
        super(App.getContext().getResources().getDimensionPixelSize(R.dimen.bubble_profile_photo_size_all_available),
                App.getContext().getResources().getDimensionPixelSize(R.dimen.bubble_profile_photo_size_only_avatar), 4);
        cacheKey = "ChatUnknownAvatar";
    }

    @Override
    protected String getCacheKey() {
        return cacheKey;
    }
}
