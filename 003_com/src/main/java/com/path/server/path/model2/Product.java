package com.path.server.path.model2;

public class Product extends ProductBase {

    public Product() {
        super();
    }

    public Product(String id) {
        super(id);
    }

    public Product(String id, Integer type, Boolean featuredInMessaging, Integer version, Boolean enabled, Boolean isNew, Integer productStatus, String title, String googlePlayId, String amazonStoreId, byte[] images, Integer displayIndex, byte[] lens, byte[] paymentInfo, String stickerPackId, String localizedPrice, Boolean freeTapToDownload) {
        super(id, type, featuredInMessaging, version, enabled, isNew, productStatus, title, googlePlayId, amazonStoreId, images, displayIndex, lens, paymentInfo, stickerPackId, localizedPrice, freeTapToDownload);
    }
}
