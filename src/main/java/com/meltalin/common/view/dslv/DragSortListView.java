/*
 * A ListView that holds the drag settings and the drop callback; DragSortController reads
 * isDragEnabled when a press starts and calls drop when a drag ends.
 */
package com.meltalin.common.view.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose rows are reordered by dragging; the touch handling is in DragSortController and
 * a finished drag goes to the DropListener.
 */
public class DragSortListView extends ListView {

    /**
     * from and to are adapter positions.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    /**
     * The setter only stores the controller; it is not attached as a touch listener here.
     */
    private DragSortController floatViewManager;
    /**
     * On by default; when false, a press on a handle starts no drag.
     */
    private boolean dragEnabled = true;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setFloatViewManager(DragSortController manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Package-private, so only classes in this package, such as the controller, can call it.
     */
    void drop(int from, int to) {
        // Drops where the row did not move, and drops with no listener set, are ignored.
        if (dropListener != null && from != to) {
            dropListener.drop(from, to);
        }
    }
}
