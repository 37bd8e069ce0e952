/*
 * Picks a random sample cover number from 1 to 42 inclusive.
 */
package com.path.base.fragments.nux;

import java.util.Random;

public class NuxSignupFullNameCardFragment$SampleCovers {
    public static int randomCoverNumber() {
        return new Random().nextInt(42) + 1;
    }
}
