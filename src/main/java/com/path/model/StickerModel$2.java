/*
 * Builds the reusable stickers-by-pack query: it matches stickers whose pack id equals a value and
 * orders them by OrderIndex ascending.
 */
package com.path.model;

import com.path.dao.StickerDao$Properties;
import com.path.server.path.model2.Sticker;

import de.greenrobot.dao.query.Query;

class StickerModel$2 implements ThreadSafePreparedQuery$Builder<Query<Sticker>> {
    final StickerModel model;

    StickerModel$2(StickerModel model) {
		this.model = model;
	}
	@Override
    public Query<Sticker> buildQuery() {
        // The literal "packId" only fills parameter 0, which getStickersByPack overwrites with the
        // real pack id before each run.
        Query query = model.dbHelper.getDaoSession().getStickerDao().queryBuilder()
                .where(StickerDao$Properties.PackId.eq("packId"))
                .orderAsc(StickerDao$Properties.OrderIndex)
                .build();
        return query;
    }
}
