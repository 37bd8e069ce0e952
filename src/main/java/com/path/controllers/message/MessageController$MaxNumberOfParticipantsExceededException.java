/*
 * Checked exception that carries the requested participant count and the allowed limit in
 * package-visible fields.
 */
package com.path.controllers.message;

public class MessageController$MaxNumberOfParticipantsExceededException extends Exception {
    int given;
    int limit;

    public MessageController$MaxNumberOfParticipantsExceededException(int given, int limit) {
        this.given = given;
        this.limit = limit;
    }
}
