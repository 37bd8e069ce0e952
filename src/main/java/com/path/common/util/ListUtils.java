package com.path.common.util;

import android.view.View;
import android.widget.AbsListView;

import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Predicate;
import com.path.common.util.guava.Splitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/** Help picking utilities methods operate over lists. */
public class ListUtils {

	/**
	 * Merges the given lists, keeping only the first item for each non-blank id. Null lists are skipped.
	 * @param lists the lists to merge.
     */
	public static <T extends StringIdProvider> List<T> mergeUnique(List<T> ...lists) {
        // Null lists add nothing to the size.
        int totalSize = 0;
        for (List<T> list : lists) {
            totalSize += list == null ? 0 : list.size();
        }

        // 75% of the total is only the starting capacity, since duplicates and blank ids are
        // dropped. For example, 100 items give 75, and the lists grow as needed.
        List<T> result = new ArrayList<T>((int) (totalSize * 0.75));
        Set<String> ids = new HashSet<String>((int) (totalSize * 0.75));

        for (List<T> list : lists) {
            if (list == null) {
                continue;
            }

            for (T obj : list) {
                // Null or blank ids are skipped. The first item with an id wins, so earlier lists
                // take precedence.
                if (!StringUtils.isBlank(obj.getId()) && !ids.contains(obj.getId())) {
                    // add all results
                    ids.add(obj.getId());
                    result.add(obj);
                }
            }
        }

        return result;
	}

	/**
	 * Returns a new list with the items that match the predicate, in their original order.
	 */

	public static <T> List<T> select(List<T> list, Predicate<T> predicate) {

        // Neither list nor predicate may be null.
        List<T> filteredList = Lists.newArrayList();
        for (T obj : list) {
            if (predicate.apply(obj)) {
                filteredList.add(obj);
            }
        }

        return filteredList;
	}

    /**
     * Returns the top of the first visible child minus the list's top padding, or 0 if there is no child.
     */
    public static int getFirstVisiblePositionOffset(AbsListView list) {
        // A null list gives 0. The result is negative when the first child sits partly above the
        // top padding.
        View topView;
        if (list != null && list.getChildCount() > 0) {
            topView = list.getChildAt(0);
        } else {
            topView = null;
        }

        int topPadding = list == null ? 0 : list.getPaddingTop();

        return topView == null ? 0 : topView.getTop()-topPadding;
    }

    /**
     * @param searchText search text, either null or the text to search for.
     * @param itemsToSearch the items to search; nothing is done if null.
     * @param itemsToExcludeFromSearch items removed from the results, may be null.
     * @param results the list the matching items are added to.
     * @param handler a {@link FullTextSearchHandler} instance.
     * @param <T> the item type.
     */
    public static <T> void fullTextSearch(String searchText, List<T> itemsToSearch, List<T> itemsToExcludeFromSearch, List<T> results, FullTextSearchHandler<T> handler) {
        // Results are left untouched, and no exclusion is applied.
        if (itemsToSearch == null) {
            return;
        }

        // if the search text is empty, every item matches
        if (searchText == null || searchText.trim().length() == 0) {
            // Results are appended to, not cleared.
            results.addAll(itemsToSearch);
        } else {
            // Collapsing whitespace keeps empty words out. For example, "  Foo   bar " becomes
            // ["foo", "bar"]. The handler must lowercase keywords with the same default locale.
            final String[] words = searchText.toLowerCase(Locale.getDefault()).trim().replaceAll("\\s+", " ").split(" ");

            // an item matches when every search word, in order, is a prefix of one of its keywords

            for (T item : itemsToSearch) {
                final String lowercaseKeywords = handler.getLowercaseKeywords(item);
                int wordIndex = 0;
                // Each keyword can satisfy at most one word, and words must match in order. "jo
                // sm" matches "john smith" but not "smith john".
                for (String keyword : Splitter.on(" ").split(lowercaseKeywords)) {
                    if (keyword.startsWith(words[wordIndex])) {
                        wordIndex++;
                        if (wordIndex == words.length) {
                            results.add(item);
                            break;
                        }
                    }
                }
            }
        }

        // Now exclude items from the results, keeping the order of the search results.
        if (itemsToExcludeFromSearch != null) {
            // removeAll goes by equals and removes every occurrence, including items that were in
            // results before this call.
            results.removeAll(itemsToExcludeFromSearch);
        }
    }

    /**
     * Helper to search items in a list for text based search results or search suggestions.
     */
    public interface FullTextSearchHandler<T> {
        /**
         * Gets the lowercase string representation of an item that can be searched for.
         * @param item the item.
         * @return the string representation of the item that can be searched for.
         */
        public String getLowercaseKeywords(T item);

    }

    /**
     * Positive vertical velocity maps to UP.
     */
    public enum ScrollDirection {
        UP,
        DOWN;

        /**
         * Gets a scroll direction based on a velocity indicator, and the previous scroll direction. If the vertical velocity is 0,
         * the previous scroll direction is returned.
         *
         * @param previousScrollDirection the direction returned when the vertical velocity is 0.
         * @param velocityX the horizontal velocity, not used.
         * @param velocityY the vertical velocity.
         * @param rtl not used.
         * @return the scroll direction.
         */
        public static ScrollDirection fromVelocity(ScrollDirection previousScrollDirection, float velocityX, float velocityY, boolean rtl) {
            // If the previous direction is null, null is returned here.
            if (velocityY == 0) {
                return previousScrollDirection;
            } else if (velocityY > 0) {
                return UP;
            } else {
                return DOWN;
            }
        }
    }

    /**
     * This is a generic handler that simply picks the object representation for searching.
     *
     */
    public static class SimpleFullTextSearchHandler<T> implements FullTextSearchHandler<T> {

        @Override
        public String getLowercaseKeywords(T item) {
            // Lowercases with the default locale to match the lowercased search words.
            return item.toString().toLowerCase(Locale.getDefault());
        }

    }

    /**
     * mergeUnique de-duplicates by this id and drops items whose id is blank.
     */
    public interface StringIdProvider {

        public String getId();

    }

}
