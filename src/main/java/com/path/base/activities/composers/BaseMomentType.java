package com.path.base.activities.composers;

/**
 * The kinds of content a composer can pick and hand back.
 */
public enum BaseMomentType implements MomentTypeStub {
    PLACE,
    MUSIC,
    MOVIE,
    TV,
    BOOK
}
