package com.path.abtesting;

/**
 * The A/B tests the app runs, each with the value that the control group gets. Experiments are
 * run by the A/B testing service, which this build can't reach, so every test keeps that value.
 */
public enum AbTestConfig {
    /** 0 shows the product popup's title and artist line; other variants change the popup. */
    productPopupTest(0);

    private final Object defaultValue;

    AbTestConfig(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getValue() {
        return defaultValue;
    }
}
