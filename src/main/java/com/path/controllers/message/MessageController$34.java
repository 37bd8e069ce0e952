/*
 * Runnable that publishes a track name and summary as a MusicAmbientPayload through the
 * controller's sendAmbientPresenceUpdate.
 */
package com.path.controllers.message;

import com.path.messagebase.payloads.presence.MusicAmbientPayload;

class MessageController$34 implements Runnable {
    final MessageController messageController;
    final String summary;
    final String trackName;

    /**
     * The constructor takes the track name first and the summary second.
     */
    MessageController$34(MessageController messageController, String trackName, String summary) {
        this.messageController = messageController;
        this.trackName = trackName;
        this.summary = summary;
    }

    @Override
    public void run() {
        this.messageController.sendAmbientPresenceUpdate(new MusicAmbientPayload(this.trackName, this.summary));
    }
}
