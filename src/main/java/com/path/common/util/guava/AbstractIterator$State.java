/*
 * Lists four named states: READY, NOT_READY, DONE and FAILED.
 */
package com.path.common.util.guava;

enum AbstractIterator$State {
    READY,
    NOT_READY,
    DONE,
    FAILED
}
