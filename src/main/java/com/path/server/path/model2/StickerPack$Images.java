/*
 * Holds one image set for each of four Android screen densities and picks the one that matches the
 * current device. setAndroid sorts the incoming "android" map into the four fields by key.
 * getProperImageSet chooses among them using BaseViewUtils.getDensityDpi(), and validate checks
 * only that chosen set.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.BaseViewUtils;
import com.path.common.util.Ln;

import java.io.Serializable;
import java.util.Map;

@GenerateJsonProcessor
public class StickerPack$Images implements ValidateIncoming, Serializable {
    private static final long serialVersionUID = 1L;
    private StickerPack$StickerImageSet hdpi;
    private StickerPack$StickerImageSet xxhdpi;
    private StickerPack$StickerImageSet xhdpi;
    private StickerPack$StickerImageSet mdpi;

    @JsonProperty("android")
    public void setAndroid(Map<String, StickerPack$StickerImageSet> android) {
        if (android != null) {
            for (Map.Entry<String, StickerPack$StickerImageSet> entry : android.entrySet()) {
                if ("xxhdpi".equals(entry.getKey())) {
                    xxhdpi = entry.getValue();
                } else if ("xhdpi".equals(entry.getKey())) {
                    xhdpi = entry.getValue();
                } else if ("hdpi".equals(entry.getKey())) {
                    hdpi = entry.getValue();
                } else if ("mdpi".equals(entry.getKey())) {
                    mdpi = entry.getValue();
                } else {
                    Ln.d("unknown field in ios image %s", entry.getKey());
                }
            }
        }
    }

    public StickerPack$StickerImageSet getProperImageSet() {
        StickerPack$StickerImageSet set;
        switch (BaseViewUtils.getDensityDpi()) {
            case mdpi:
                set = mdpi;
                break;
            case xhdpi:
                set = xhdpi;
                break;
            case xxhdpi:
                set = xxhdpi;
                break;
            // Any density not listed above, hdpi included, falls back to the hdpi set.
            default:
                set = hdpi;
                break;
        }

        return set;
    }

    @Override
    public boolean validate() {
        // A pack whose JSON lacks the set for this device's density fails here, even if other
        // densities are complete.
        StickerPack$StickerImageSet imageSet = getProperImageSet();
        if (imageSet == null) {
            return false;
        } else {
            return imageSet.validate();
        }
    }
}
