/*
 * Event wrapping a fetched TV item, set in the constructor and returned unchanged by its getter.
 */
package com.path.base.events.tv;

import com.path.server.path.model2.TvItem;

public class FetchedTvItemEvent {

    private TvItem tvItem;

    public FetchedTvItemEvent(TvItem tvItem) {
        this.tvItem = tvItem;
    }

    public TvItem getTvItem() {
        return tvItem;
    }
}
