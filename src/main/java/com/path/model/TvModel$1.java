/*
 * Tv data store over the Tv DAO that, unlike the sticker stores, returns a real delete query for
 * garbage collection.
 */
package com.path.model;

import com.path.dao.TvDao$Properties;
import com.path.server.path.model2.Tv;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;

class TvModel$1 extends DaoDataStore<String, Tv> {
    final TvModel model;

    /**
     * TvModel.createDataStore builds this with its session's Tv DAO.
     */
    TvModel$1(TvModel model, AbstractDao dao) {
		super(dao);
		this.model = model;
	}

	@Override
	protected DeleteQuery<Tv> buildGcQuery(int truncateSize) {
		// Selects up to truncateSize rows ordered by FromFeed, then LocalCreatedTimeMillis, both
		// descending.
		return buildDeleteFirst(TvDao$Properties.FromFeed.columnName + " DESC, "
						+ TvDao$Properties.LocalCreatedTimeMillis.columnName + " DESC", truncateSize);
	}

}
