/*
 * Round-trips a sticker image set through Jackson with the generated deserializer and serializer
 * registered for its type, then checks that the nested file-info objects and the derived URL read
 * back intact. A second case reads hand-written JSON that has an unknown nested key and only one
 * image, so the unknown value is skipped and validate fails.
 */
package com.path.android.processor.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.path.server.path.model2.PhotoInfo;
import com.path.server.path.model2.StickerPack$StickerImageSet;

import org.junit.Test;

/** The generated (de)serializers of a sticker image set, whose button images are nested objects. */
public class GeneratedJsonTest {
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule()
            .addDeserializer(StickerPack$StickerImageSet.class, StickerPack_StickerImageSetDeserializer.instance)
            .addSerializer(StickerPack$StickerImageSet.class, new StickerPack_StickerImageSetSerializer()));

    /**
     * Every image gets width 64 and height 48, so reading back a height of 48 shows that nested
     * numbers survive, not only strings.
     */
    private static PhotoInfo.FileInfo file(String name) {
        PhotoInfo.FileInfo info = new PhotoInfo.FileInfo();
        info.setFile(name);
        info.setWidth(64);
        info.setHeight(48);
        return info;
    }

    @Test
    public void nestedImagesSurviveARoundTrip() throws Exception {
        StickerPack$StickerImageSet set = new StickerPack$StickerImageSet();
        set.setBaseUrl("http://127.0.0.1/packs/1");
        set.setButtonImageUrl(file("on.png"));
        set.setButtonSelectedImageUrl(file("selected.png"));
        set.setButtonImageUnowned(file("locked.png"));

        StickerPack$StickerImageSet read = mapper.readValue(mapper.writeValueAsString(set), StickerPack$StickerImageSet.class);

        assertEquals("selected.png", read.getButtonSelectedImageUrl().getFile());
        assertEquals(Integer.valueOf(48), read.getButtonImageUnowned().getHeight());
        assertEquals("http://127.0.0.1/packs/1/on.png", read.getFullUrl(read.getButtonImageUrl().getFile()));
        assertTrue(read.validate());
    }

    @Test
    public void unknownKeysAreSkippedAndMissingImagesFailValidation() throws Exception {
        // The "extra" value is an object holding an array, so the reader must skip a whole nested
        // structure before it reaches buttonImageURL.
        StickerPack$StickerImageSet read = mapper.readValue(
                "{\"baseURL\":\"b\",\"extra\":{\"deep\":[1,2]},\"buttonImageURL\":{\"file\":\"x.png\"}}",
                StickerPack$StickerImageSet.class);

        assertEquals("x.png", read.getButtonImageUrl().getFile());
        assertNull(read.getButtonSelectedImageUrl());
        // With the selected and unowned images absent, validate returns false.
        assertTrue(!read.validate());
    }
}
