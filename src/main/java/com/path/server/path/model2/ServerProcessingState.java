/*
 * Three processing states: pending, live and deleted.
 */
package com.path.server.path.model2;

public enum ServerProcessingState {
	pending,

	live,

	deleted;

}
