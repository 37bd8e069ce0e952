package com.path.base.activities;

/**
 * Where the phone verification step was reached from: the logged-in splash or a card.
 */
public enum BaseEntryPointActivity$VerificationEntryPoint {
    SPLASH,
    CARD
}
