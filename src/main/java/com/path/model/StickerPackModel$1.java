/*
 * Data store for sticker packs backed by the pack DAO; it gives no garbage-collection delete query
 * and returns null for any truncate size.
 */
package com.path.model;

import com.path.server.path.model2.StickerPack;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;

class StickerPackModel$1 extends DaoDataStore<String, StickerPack> {
    final StickerPackModel model;

    StickerPackModel$1(StickerPackModel model, AbstractDao dao) {
		super(dao);
		this.model = model;
	}

	@Override
	protected DeleteQuery<StickerPack> buildGcQuery(int truncateSize) {
		return null;
	}

}
