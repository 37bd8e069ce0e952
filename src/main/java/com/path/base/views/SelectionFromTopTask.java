/*
 * Posted after a padding change to put the first visible row back at the same position and pixel
 * offset from the top. It pauses the scroll workaround first, so this programmatic jump is not
 * treated as a glitch.
 */
package com.path.base.views;

class SelectionFromTopTask implements Runnable {
    final PathListView listView;
    final int position;
    final int offset;
    
    SelectionFromTopTask(PathListView listView, int position, int offset) {
        this.listView = listView;
        this.position = position;
        this.offset = offset;
    }
    
    @Override
    public void run() {
        if (listView.lollipopWorkaroundListener != null) {
            listView.lollipopWorkaroundListener.suppressWorkaround();
        }
        listView.setSelectionFromTop(position, offset);
    }
}
