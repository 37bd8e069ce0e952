/*
 * Posted after a padding change on a list stacked from the bottom. It pauses the scroll
 * workaround, then selects the given position with a zero top offset, so the programmatic jump is
 * not treated as a scroll glitch.
 */
package com.path.base.views;

class LastItemSelectionTask implements Runnable {
    final PathListView listView;
    final int position;
    LastItemSelectionTask(PathListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }
    
    public void run() {
        if (listView.lollipopWorkaroundListener != null) {
            listView.lollipopWorkaroundListener.suppressWorkaround();
        }
        listView.setSelectionFromTop(position, 0);
    }
}
