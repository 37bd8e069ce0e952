package com.path.server.path.model2;

/**
 * Abstraction for someone you can send a note to.
 */
public interface Messageable {

    /**
     * @return the unique ID of the person.
     */
    String getId();

    /**
     * @return true if the person is one of the user's contacts.
     */
    boolean isContact();

    /**
     * @return the person's first name.
     */
    String getFirstName();

    /**
     * @return the person's last name.
     */
    String getLastName();

    /**
     * @return the full name of the person.
     */
    String getFullName();

    /**
     * @return the URL of the person's photo in the given size.
     */
    String getPhotoUrl(Messageable$PictureSize size);

    /**
     * @return the default cover color.
     */
    int getCoverDefaultColor();

    /**
     * @return the type of the person (user, place)
     */
    Messageable$Type getType();

    /**
     * @return the Jabber ID for IM messaging.
     */
    String getJabberId();

    boolean isUnknown();
}
