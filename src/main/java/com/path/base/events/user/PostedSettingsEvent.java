/*
 * Event reporting whether posting settings succeeded, through a flag fixed at construction.
 */
package com.path.base.events.user;

public class PostedSettingsEvent {
	
	boolean successful;
	
	public PostedSettingsEvent(boolean successful) {
		this.successful = successful;
	}
	
	public boolean isSuccessful() {
		return successful;
	}
}
