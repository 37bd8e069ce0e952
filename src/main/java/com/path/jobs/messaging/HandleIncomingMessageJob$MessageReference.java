/*
 * Mutable holder for one Message; HandleIncomingMessageJob uses it to carry the last saved message
 * out of its transaction callback.
 */
package com.path.jobs.messaging;

import com.path.server.path.model2.Message;

class HandleIncomingMessageJob$MessageReference {
	Message message;

	HandleIncomingMessageJob$MessageReference() {
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return this.message;
	}
}
