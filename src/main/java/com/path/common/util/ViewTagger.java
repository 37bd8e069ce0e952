package com.path.common.util;

import android.view.View;

/**
 * Store Objects on a View that are not part of the view. A {@link View} can store
 * objects by key using the {@link View#setTag(int, Object)} but the
 * {@link View#getTag(int)} is final and not overridable. This class
 * reserves a unique key [which is used to store a ViewTagger object via a
 * call to {@link View#setTag(int, Object)}] in the view to store as many
 * objects as needed.
 */
public class ViewTagger {

	private static final int DEFAULT_TAG = R$id.default_tag;

	private SmallIntToObjectMap tagData = null;

	/**
	 * Return the tagger (and optionally create one). If the view does not have a
	 * tagger, and shouldCreate is true, then a tagger is created, stored and
	 * returned. If the view does not have a tagger, and shouldCreate is false,
	 * null is returned. If the view has a tagger, the tagger is returned.
	 * 
	 * @throws RuntimeException
	 *             if the view is already tagged with a different kind of object
	 */
	private static ViewTagger getTagger(View view, boolean shouldCreate) {
		// This slot on the View is reserved for the tagger; any other object stored there makes
		// every call throw.
		Object possibleTagger = view.getTag(R$id.view_tagger_id);
		if (possibleTagger == null) {
			if (shouldCreate) {
				ViewTagger newTagger = new ViewTagger();
				// The tagger is kept on the view so later calls reuse it instead of creating a new
				// one.
				view.setTag(R$id.view_tagger_id, newTagger);
				return newTagger;
			}

			return null;
		}

		if (!(possibleTagger instanceof ViewTagger)) {
			throw new RuntimeException("View already has a tag that is not a ViewTagger");
		}

		return (ViewTagger) possibleTagger;
	}

	/**
	 * Returns the tag object with default key, or null if there is no tag.
	 */
	public static Object getTag(View view) {
		ViewTagger tagger = getTagger(view, false);
		// The default key shares the map with explicit keys, so passing R$id.default_tag as a key
		// reads or replaces this same entry.
		return (tagger == null) ? null : tagger.get(DEFAULT_TAG);
	}

	/**
	 * Returns the tag object for the given key, or null if there is no tag [with that key].
	 */
	public static Object getTag(View view, int key) {
		ViewTagger tagger = getTagger(view, false);
		return (tagger == null) ? null : tagger.get(key);
	}

	/**
	 * Stores a tag object in the view with default key.
	 */
	public static void setTag(View view, Object tagData) {
		getTagger(view, true).set(DEFAULT_TAG, tagData);
	}

	/**
	 * Stores a tag object with given key
	 */
	public static void setTag(View view, int key, Object tagData) {
		getTagger(view, true).set(key, tagData);
	}

	/**
	 * Synchronized so that creating the map and then storing into it happen as one step per
	 * tagger.
	 */
	private synchronized void set(int key, Object tagData) {
		if (this.tagData == null) {
			this.tagData = new SmallIntToObjectMap();
		}

		this.tagData.put(key, tagData);
	}

	private synchronized Object get(int key) {
		// Null until the first set, which avoids allocating a map for views that only ever read.
		return (tagData == null) ? null : tagData.get(key);
	}
}
