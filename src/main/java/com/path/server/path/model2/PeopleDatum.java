package com.path.server.path.model2;

import java.io.Serializable;

/**
 * One person a moment is shared with privately.
 */
public class PeopleDatum implements Serializable {
}
