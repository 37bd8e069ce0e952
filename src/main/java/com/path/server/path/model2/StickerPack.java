/*
 * A sticker pack with its stickers, held as a map from sticker id to Sticker. Incoming JSON fills
 * the map through setStickers. validate and postProcess then write each map key into its sticker
 * as the id, and the pack's own id as its packId, so stickers only know their identity after one
 * of those has run.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Preconditions;
import com.path.server.path.response.RequiresPostProcessing;

import java.io.Serializable;
import java.util.Map;

@GenerateJsonProcessor
public class StickerPack extends StickerPackBase implements Product$InfoProvider, SupportsUpdateNotNull<StickerPack>,
        ValidateIncoming, RequiresPostProcessing, Serializable {
    private Map<String, Sticker> stickerMap;

    public StickerPack() {
    }

    public StickerPack(String id) {
        super(id);
    }

    public StickerPack(final String id, final String title, final String subTitle, final Integer orderIndex, final String
            productId, final Boolean featured, final String artistUrl, final String fullBackgroundUrl, final byte[] __descriptions, final byte[] __images) {
        super(id, title, subTitle, orderIndex, productId, featured, artistUrl, fullBackgroundUrl, __descriptions, __images);
    }

    @Override
    public boolean validate() {
        try {
            Preconditions.checkNotNull(id);
            Preconditions.checkNotNull(productId);
            Preconditions.checkNotNull(stickerMap);
            Preconditions.checkNotNull(getImages());
            Preconditions.checkNotNull(getDescriptions());
            ModelUtils.removeInvalid(getDescriptions());
            Preconditions.checkNotNull(title);

            for (Map.Entry<String, Sticker> stickerEntry : stickerMap.entrySet()) {
                stickerEntry.getValue().setId(stickerEntry.getKey());
                stickerEntry.getValue().setPackId(id);
            }
            ModelUtils.removeInvalid(stickerMap);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @JsonProperty("stickers")
    public void setStickers(Map<String, Sticker> stickerMap) {
        this.stickerMap = stickerMap;
    }

    @JsonIgnore
    public Map<String, Sticker> getStickerMap() {
        return stickerMap;
    }

    @Override
    public void postProcess() {
        if (stickerMap != null) {
            for (Map.Entry<String, Sticker> entry : stickerMap.entrySet()) {
                Sticker sticker = entry.getValue();
                sticker.setPackId(id);
                sticker.setId(entry.getKey());
            }
        }
    }
}
