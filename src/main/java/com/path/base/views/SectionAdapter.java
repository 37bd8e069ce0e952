/*
 * Joins several ListAdapters into one list, each section optionally led by a header row. A flat
 * position is found by summing section sizes: a header row counts only when it is visible, and an
 * inactive section counts zero. getSectionIndex and toSectionPosition map a flat position back to
 * a section and a position inside it. totalCount and headerPositions hold the results and are
 * recomputed when sections are added or a child adapter notifies through the shared observer. View
 * type ids start with one header type per section, followed by each section's own row types offset
 * past them.
 */
package com.path.base.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.activities.PathFilteringArrayAdapter;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;

import java.util.List;
import java.util.Map;

public class SectionAdapter extends BaseAdapter {
    /**
     * A tag under this key marks a view as a header, so getView never recycles a header as a row
     * or a row as a header.
     */
    private static final int sectionTagKey = "viewtagsection".hashCode();

    /**
     * One observer is registered with every section adapter and forwards their changes here.
     */
    private final DataSetObserver forwardingObserver = new ForwardingObserver(this);
    private final List<Section> sections = Lists.newArrayList();
    private final LayoutInflater inflater;

    /**
     * Cached result of getCount, kept current by addSection, clearSections and both notify
     * methods.
     */
    private int totalCount = 0;

    /*
     * Map of (sectionOffset, sectionIndex) pairs.  When a position N is among the set of 
     * sectionOffset values, position N is a header.
     */
    private final Map<Integer, Integer> headerPositions = Maps.newHashMap();

    OnSectionHeaderClickListener headerClickListener;
    private View.OnClickListener headerClickWrapper;

    public SectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addSection(Section section) {
        addSection(section, sections.size());
    }
    

    public void addSection(Section section, int index) {
        // Registered first so later changes in the child adapter reach this adapter.
        section.getAdapter().registerDataSetObserver(forwardingObserver);

        sections.add(index, section);
        rebuildHeaderPositions();
        // Inserting a section shifts the offsets of the sections after it but not their sizes, so
        // only the new section's size is added.
        totalCount += getSectionItemCount(index);
    }

    private void rebuildHeaderPositions() {
        headerPositions.clear();
        for (int index = 0; index < sections.size(); ++index) {
            if (hasVisibleHeader(sections.get(index))) {
                // Keyed by the section's first flat position. Example: A (header plus 3 rows) and
                // B (header plus 2 rows) put headers at 0 and 4, and the total is 7.
                headerPositions.put(getSectionOffset(index), index);
            }
        }
    }

    public void clearSections() {
        for (Section section : sections) {
            // Unregistering keeps the removed adapters from triggering this adapter.
            section.getAdapter().unregisterDataSetObserver(forwardingObserver);
        }

        sections.clear();
        headerPositions.clear();
        totalCount = 0;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex = getSectionIndex(position);

        // A header's type is its section index, giving ids 0 to sections.size()-1.
        int itemType = sectionIndex;
        if (!isHeaderPosition(position)) {
            itemType = sections.get(sectionIndex).getAdapter().getItemViewType(toSectionPosition(position, sectionIndex));
            // Example: with two sections where A has 2 row types and B has 1, A's rows take types
            // 2 and 3, B's row takes 2+2+0=4, and getViewTypeCount returns 5.
            itemType += sections.size();
            for (int i = 0; i < sectionIndex; i++) {
                itemType += sections.get(i).getAdapter().getViewTypeCount();
            }
        }
        return itemType;
    }

    @Override
    public int getViewTypeCount() {
        // An empty adapter still reports one type, since a list view needs at least one.
        int count = sections.isEmpty() ? 1 : sections.size();
        for (Section section : sections) {
            count += section.getAdapter().getViewTypeCount();
        }

        return count;
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when sections change.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public Object getItem(int position) {
        int sectionIndex = getSectionIndex(position);
        Section section = sections.get(sectionIndex);
        // A row's position inside its section subtracts the header row, when one is shown, and the
        // section offset.
        return isHeaderAt(position, sectionIndex) ? section.getHeaderItem() :
                section.getAdapter().getItem(position - (hasVisibleHeader(section) ? 1 : 0) - getSectionOffset(sectionIndex));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionIndex = getSectionIndex(position);
        final View retView;
        if (isHeaderPosition(position)) {
            Section section = sections.get(sectionIndex);
            // A new header is inflated when there is no convertView or convertView is an untagged
            // row view.
            if (convertView == null || ViewTagger.getTag(convertView, sectionTagKey) == null) {
                retView = inflater.inflate(section.getHeaderLayoutId(), parent, false);
            } else {
                retView = convertView;
            }

            // Forces the header to the parent's measured width.
            retView.getLayoutParams().width = parent.getMeasuredWidth();

            bindHeader(retView, section, false);

            // The click listener is attached to every bound header, fresh or recycled.
            if (headerClickListener != null) {
                // The same wrapper is reused, so it always calls the listener currently set.
                retView.setOnClickListener(headerClickWrapper);
            }

            ViewTagger.setTag(retView, sectionTagKey, sectionIndex);
        } else {
            View reuseView = convertView;
            // A recycled header is dropped, so the child adapter never receives a header view to
            // reuse.
            if (reuseView != null && ViewTagger.getTag(reuseView, sectionTagKey) != null) {
                reuseView = null;
            }

            retView = sections.get(sectionIndex).getAdapter().getView(toSectionPosition(position, sectionIndex), reuseView, parent);
        }

        return retView;
    }

    public final void bindHeaderAt(View headerView, int sectionIndex) {
        // Unlike getView, this binds with sync set to true.
        bindHeader(headerView, sections.get(sectionIndex), true);
    }

    public void filter(String searchText) {
        for (Section section : sections) {
            // Sections whose adapter is not a PathFilteringArrayAdapter are left unfiltered.
            if (section.getAdapter() instanceof PathFilteringArrayAdapter) {
                ((PathFilteringArrayAdapter) section.getAdapter()).setFilterText(searchText);
            }
        }
    }

    public List<? extends Section> getSections() {
        // Returns the live list; changing it bypasses the counts and header positions cached here.
        return sections;
    }


    private void bindHeader(View itemView, Section section, boolean sync) {
        if (section.isShowingHeader()) {
            section.bindHeader(itemView, sync);

            itemView.setVisibility(View.VISIBLE);
        } else {
            // The header view is kept but hidden when the section shows no header.
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a section's header into a header view drawn outside the list (a pinned header).
     */
    public void bindHeaderView(View headerView, int sectionIndex) {
        bindHeader(headerView, sections.get(sectionIndex), false);
    }

    /**
     * A section shows when it is active and has rows.
     */
    public boolean isSectionVisible(Section section) {
        return section.isActive() && !section.getAdapter().isEmpty();
    }

    public boolean isHeaderPosition(int position) {
        return headerPositions.containsKey(position);
    }

    public int getSectionIndex(int position) {
        // A negative position returns -1, which callers must not pass to sections.get.
        if (position < 0) { 
            return -1;
        }

        /*
         * Find the section whose offset range contains position.
         */
        for (int index = 0; index < sections.size(); ++index) {
            // The offset of index+1 is where the next section starts. With offsets 0 and 4 and a
            // total of 7, position 5 falls in section 1.
            if (getSectionOffset(index) <= position && getSectionOffset(index + 1) > position) {
                return index;
            }
        }

        /*
         * Use the right-most section if all else fails.
         */
        return Math.max(sections.size() - 1, 0);
    }

    protected int toSectionPosition(int position, int sectionIndex) {
        Section section = sections.get(sectionIndex);
        // Example: position 5 in B (offset 4, visible header) maps to 5-1-4=0.
        return position - (hasVisibleHeader(section) ? 1 : 0) - getSectionOffset(sectionIndex);
    }

    public int getSectionOffset(int sectionIndex) {
        int offset = 0;
        // The loop stops at the list size, so getSectionOffset(sections.size()) is the total of
        // all sections.
        for (int index = 0; index < sectionIndex && index < sections.size(); ++index) {
            offset += getSectionItemCount(index);
        }

        return offset;
    }

    private boolean isHeaderAt(int position, int sectionIndex) {
        return hasVisibleHeader(sections.get(sectionIndex)) && position == getSectionOffset(sectionIndex);
    }

    private int getSectionItemCount(int sectionIndex) {
        int sectionCount = 0;

        Section section = sections.get(sectionIndex);
        // An inactive section contributes no rows and no header.
        if (section.isActive()) {
            if (hasVisibleHeader(section)) {
                ++sectionCount;
            }

            sectionCount += section.getAdapter().getCount();
        }
        return sectionCount;
    }

    public boolean hasVisibleHeader(Section section) {
        // An empty section hides its header too, so a section with no rows takes up no positions.
        return section.isActive() && section.isShowingHeader() && !section.getAdapter().isEmpty();
    }

    public void setHeaderClickListener(OnSectionHeaderClickListener listener) {
        headerClickListener = listener;
        if (listener != null) {
            headerClickWrapper = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    headerClickListener.onSectionHeaderClick(view);
                }
            };
        } else {
            headerClickWrapper = null;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // totalCount is recomputed before super, so observers that read getCount see the new
        // total.
        totalCount = getSectionOffset(sections.size());
        super.notifyDataSetChanged();

        rebuildHeaderPositions();
    }

    @Override
    public void notifyDataSetInvalidated() {
        totalCount = getSectionOffset(sections.size());
        // Here the header positions are rebuilt before observers are told.
        rebuildHeaderPositions();
        super.notifyDataSetInvalidated();
    }

    public interface OnSectionHeaderClickListener {
        void onSectionHeaderClick(View header);
    }

    /**
     * A section whose header is a title string shown in a TextView with id section_title.
     */
    public static class BasicSection<H, L extends ListAdapter> extends Section<H, L> {
        private String title;
        private boolean visible;
        private int layoutId;

        public BasicSection(String title, boolean hasHeader, L adapter) {
            this(title, hasHeader, adapter, R.layout.people_picker_item_header);
        }

        public BasicSection(String title, boolean hasHeader, L adapter, int layoutId) {
            super(adapter, hasHeader);
            this.title = title;
            this.visible = true;
            this.layoutId = layoutId;
        }

        public void setTitle(String newTitle) {
            title = newTitle;
        }

        public void setVisible(boolean visibility) {
            visible = visibility;
        }

        @Override
        public boolean isShowingHeader() {
            // setTitle(null) or setVisible(false) hides the header; like other section changes,
            // this takes effect once the counts are recomputed.
            return visible && title != null;
        }

        @Override
        public H getHeaderItem() {
            // The cast is unchecked, so the result is only meaningful when H is String or a
            // supertype.
            return (H)title;
        }

        @Override
        public int getHeaderLayoutId() {
            return layoutId;
        }

        @Override
        public void bindHeader(View itemView, boolean sync) {
            ((TextView)itemView.findViewById(R.id.section_title)).setText(title);
        }
    }

    /**
     * Holds a child adapter and an active flag; subclasses decide whether and how a header is
     * shown.
     */
    public static abstract class Section<H, L extends ListAdapter> {
        private L adapter;
        private boolean active;
        private boolean hasHeaderFlag;

        public Section(L adapter, boolean hasHeader) {
            this.adapter = adapter;
            this.hasHeaderFlag = hasHeader;
            active = true;
        }

        public boolean isHeaderEnabled() {
            // Returns the constructor's hasHeader value; whether a header is shown depends on
            // isShowingHeader.
            return hasHeaderFlag;
        }

        public boolean isActive() {
            return active;
        }

        /**
         * A collapsed section shows neither its header nor its rows.
         */
        public void setExpanded(boolean expanded) {
            // The adapter's offsets reflect this only after a notify call recomputes its counts.
            active = expanded;
        }

        public L getAdapter() {
            return adapter;
        }

        public abstract boolean isShowingHeader();
        public abstract int getHeaderLayoutId();
        public abstract H getHeaderItem();
        public abstract void bindHeader(View itemView, boolean sync);
    }

    /**
     * Turns each child adapter's change or invalidation into the matching notify call on the
     * owner, which recomputes its totals.
     */
    static class ForwardingObserver extends DataSetObserver {
        final SectionAdapter owner;

        ForwardingObserver(SectionAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onChanged() {
            owner.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            owner.notifyDataSetInvalidated();
        }
    }
}
