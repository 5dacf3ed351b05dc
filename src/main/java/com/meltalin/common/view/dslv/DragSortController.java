/*
 * Turns touch events on a DragSortListView into a reorder. ACTION_DOWN finds the row whose visible
 * drag handle is under the finger and records it in dragFrom, MOVE tracks the row under the finger
 * in dragTo, and UP hands both positions to the list's drop. dragFrom alone says whether a drag is
 * running, and every branch checks it before acting. The dragged row's background is swapped for
 * backgroundColor on DOWN and restored on UP or CANCEL; CANCEL ends the drag without a drop.
 */
package com.meltalin.common.view.dslv;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The touch listener of a DragSortListView: a press on a row's drag handle starts a drag of that
 * row, and lifting the finger over another row drops it there.
 */
public class DragSortController implements View.OnTouchListener {

    private final DragSortListView listView;
    /**
     * Reused for every hit test, so no rectangle is allocated per touch.
     */
    private final Rect handleRect = new Rect();
    /**
     * The view id looked up inside each row; a row without a visible view of this id cannot be
     * dragged.
     */
    private int dragHandleId;
    private boolean sortEnabled = true;
    private int backgroundColor;
    /**
     * Holds the row picked on DOWN, and the field after it holds that row's own background so it
     * can be put back when the drag ends.
     */
    private View draggedRow;
    private Drawable draggedRowBackground;
    /**
     * Adapter positions; INVALID_POSITION in dragFrom means no drag is running.
     */
    private int dragFrom = AdapterView.INVALID_POSITION;
    private int dragTo = AdapterView.INVALID_POSITION;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    /**
     * Rows are only reordered, never removed, so the remove settings change nothing.
     */
    public void setRemoveEnabled(boolean enabled) {
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * A drag always starts with a press on the handle, so the mode changes nothing.
     */
    public void setDragInitMode(int mode) {
    }

    public void setRemoveMode(int mode) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both the controller's flag and the list's flag must allow sorting; otherwise the
                // press is not consumed and the list handles it as usual.
                dragFrom = sortEnabled && listView.isDragEnabled() ? handlePosition(x, y) : AdapterView.INVALID_POSITION;
                dragTo = dragFrom;
                if (dragFrom == AdapterView.INVALID_POSITION) {
                    return false;
                }
                // The dragged row takes the drag background until it is dropped.
                draggedRow = listView.getChildAt(dragFrom - listView.getFirstVisiblePosition());
                draggedRowBackground = draggedRow.getBackground();
                draggedRow.setBackgroundColor(backgroundColor);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragFrom == AdapterView.INVALID_POSITION) {
                    return false;
                }
                int position = listView.pointToPosition(x, y);
                // Moving over a divider or past the last row gives INVALID_POSITION, so the last
                // row passed stays the target.
                if (position != AdapterView.INVALID_POSITION) {
                    dragTo = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragFrom == AdapterView.INVALID_POSITION) {
                    return false;
                }
                draggedRow.setBackground(draggedRowBackground);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A drop back onto the starting row is passed on too, and the list ignores it
                    // because from equals to.
                    listView.drop(dragFrom, dragTo);
                }
                // Reset after both UP and CANCEL, so later events return false until a new DOWN
                // lands on a handle.
                dragFrom = AdapterView.INVALID_POSITION;
                return true;
            default:
                // Other actions, such as a second finger, are consumed only while a drag is
                // running.
                return dragFrom != AdapterView.INVALID_POSITION;
        }
    }

    /**
     * The position of the row whose drag handle is under (x, y), else INVALID_POSITION.
     */
    private int handlePosition(int x, int y) {
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return position;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(dragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return AdapterView.INVALID_POSITION;
        }
        // getDrawingRect gives the handle's own coordinates; offsetDescendantRectToMyCoords shifts
        // them into the list's coordinates, where x and y are measured.
        handle.getDrawingRect(handleRect);
        listView.offsetDescendantRectToMyCoords(handle, handleRect);
        // A press on the row but outside the handle starts no drag.
        return handleRect.contains(x, y) ? position : AdapterView.INVALID_POSITION;
    }
}
