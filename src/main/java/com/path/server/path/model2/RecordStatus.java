/*
 * Four record states, NEW through PENDING; Java serializes enum constants by name.
 */
package com.path.server.path.model2;

import java.io.Serializable;

public enum RecordStatus  implements Serializable {

	NEW, SYNC, CANCELLED, PENDING;
	
	private static final long serialVersionUID = 1L;
}
