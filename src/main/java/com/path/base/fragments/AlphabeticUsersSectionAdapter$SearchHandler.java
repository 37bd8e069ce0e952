/*
 * Gives full-text search the keywords of each row, which are the row's own search string passed on
 * unchanged. A single shared instance is created lazily on first request.
 */
package com.path.base.fragments;

import com.path.common.util.ListUtils;

class AlphabeticUsersSectionAdapter$SearchHandler implements ListUtils.FullTextSearchHandler<MessageablesRowModel> {
    private static AlphabeticUsersSectionAdapter$SearchHandler instance = null;

    /**
     * Synchronized so that two threads asking at the same moment cannot both see null and each
     * build an instance.
     */
    public static synchronized AlphabeticUsersSectionAdapter$SearchHandler getInstance() {
        if (instance == null) {
            instance = new AlphabeticUsersSectionAdapter$SearchHandler();
        }
        return instance;
    }

    private AlphabeticUsersSectionAdapter$SearchHandler() {

    }

    @Override
    public String getLowercaseKeywords(MessageablesRowModel model) {
        // No lowercasing happens here; the model's search string is handed on as it is.
        return getSearchKeywords(model);
    }

    public String getSearchKeywords(MessageablesRowModel model) {
        return model.getSearchString();
    }
}
