/*
 * JSON payload for sending invites: one message and one audio string shared by a list of
 * recipients, each converted from an Invite by toJsonablePath2Object. The no-argument constructor
 * leaves recipients null, for deserialization to fill in.
 */
package com.path.server.path.model2;

import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.DisableProguard;
import com.path.common.util.guava.Lists;

import java.io.Serializable;
import java.util.List;

@GenerateJsonProcessor
public class PathJsonInvites implements Serializable, DisableProguard {

	private String message;

	private String audio;

	private List<Invite$PathJsonInvite> recipients;

	public PathJsonInvites() {
	}

	public PathJsonInvites(Invite invite, String message, String audio) {
		this(Lists.newArrayList(invite), message, audio);
	}
	public PathJsonInvites(List<Invite> invite, String message, String audio) {
		this.message = message;
		this.audio = audio;
		this.recipients = Lists.newArrayList();
		// Recipients keep the input order, and an empty list gives an empty, non-null recipients
		// list. The single-invite constructor wraps its argument in a one-element list and comes
		// through here.
		for (Invite i : invite) {
			recipients.add(i.toJsonablePath2Object());
		}
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}

	public List<Invite$PathJsonInvite> getRecipients() {
		return recipients;
	}
	public void setRecipients(List<Invite$PathJsonInvite> recipients) {
		this.recipients = recipients;
	}
}
