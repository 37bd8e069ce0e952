package com.path.server.path.model2;

import java.util.List;

/**
 * What the store shows about the thing a product sells (a sticker pack or a lens).
 */
public interface Product$InfoProvider {
    String getTitle();

    String getArtistUrl();

    List<Product$Description> getDescriptions();
}
