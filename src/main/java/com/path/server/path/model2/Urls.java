/*
 * Holds one image in four density variants keyed "1x", "1.5x", "2x" and "3x". It picks the variant
 * that fits the current screen density and caches that pick, and it reports whether all four
 * variants are present.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.common.util.CommonsViewUtils;
import com.path.common.util.CommonsViewUtils$DisplayDensityDpi;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;

public class Urls implements ValidateIncoming,Serializable {
   
	private static final long serialVersionUID = 1L;
    /**
     * Cache for getScaledUrl; it stays null until a lookup finds a non-null URL, and no setter
     * resets it.
     */
    private String scaledUrl;
    private String mdpi;
    private String hdpi;
    private String xhdpi;
    private String xxhdpi;

    @JsonProperty("1x")
    public void setMdpi(final String mdpi) {
        this.mdpi = mdpi;
    }
    
    @JsonProperty("1x")
    public String getMdpi() {
        return mdpi;
    }

    @JsonProperty("1.5x")
    public void setHdpi(final String hdpi) {
        this.hdpi = hdpi;
    }

    @JsonProperty("1.5x")
    public String getHdpi() {
        return hdpi;
    }

    @JsonProperty("2x")
    public void setUrlXdpi(final String xhdpi) {
        this.xhdpi = xhdpi;
    }

    @JsonProperty("2x")
    public String getXhdpi() {
        return xhdpi;
    }

    @JsonProperty("3x")
    public void setXxhdpi(final String xxhdpi) {
        this.xxhdpi = xxhdpi;
    }

    @JsonProperty("3x")
    public String getXxhdpi() {
        return xxhdpi;
    }

    /**
     * On first use it asks CommonsViewUtils for the display density and maps xhdpi to "2x", xxhdpi
     * to "3x", hdpi to "1.5x" and any other density to "1x". If the chosen variant is null, the
     * cache stays null and the next call looks again; once the cache is set, later setter calls
     * don't change the result.
     */
    public String getScaledUrl() {
        if (scaledUrl == null) {
            final CommonsViewUtils$DisplayDensityDpi density = CommonsViewUtils.getDensityDpi();
            switch (density) {
                case xhdpi:
                    scaledUrl = getXhdpi();
                    break;
                case xxhdpi:
                    scaledUrl = getXxhdpi();
                    break;
                case hdpi:
                    scaledUrl = getHdpi();
                    break;
                default:
                    scaledUrl = getMdpi();

            }
        }
        return scaledUrl;
    }

    @Override
    public boolean validate() {
        // Starts false, so an exception from any of the checks below leaves the result false.
        boolean valid = false;
        try {
            // All four variants must be non-null: checkNotNull throws on null, the catch swallows
            // the exception and false is returned, and valid becomes true only after every check
            // passes.
            Preconditions.checkNotNull(getMdpi());
            Preconditions.checkNotNull(getHdpi());
            Preconditions.checkNotNull(getXhdpi());
            Preconditions.checkNotNull(getXxhdpi());
            valid = true;
        }
        catch (RuntimeException ignore) {

        }
        return valid;
    }
}
