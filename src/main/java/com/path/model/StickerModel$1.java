/*
 * Data store for stickers backed by the sticker DAO; it supplies no garbage-collection delete
 * query and returns null for any truncate size.
 */
package com.path.model;

import com.path.server.path.model2.Sticker;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;

class StickerModel$1 extends DaoDataStore<String, Sticker> {
    final StickerModel model;

    StickerModel$1(StickerModel model, AbstractDao dao) {
		super(dao);
		this.model = model;
	}

	@Override
	protected DeleteQuery<Sticker> buildGcQuery(int truncateSize) {
		return null;
	}

}
