// Stand-in for recyclerview-v7's ItemTouchHelper, which no registry here serves. It follows the touch events
// that reach the RecyclerView: after startDrag, moving over another row calls onMove; a row pulled sideways
// past half its width and let go calls onSwiped; each only where getMovementFlags allows that direction.
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;

    private static final int ACTION_STATE_SWIPE = 1;
    private static final int ACTION_STATE_DRAG = 2;

    private final Callback callback;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder selected;
    private int selectedState;
    private float downX, downY;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(this);
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        select(holder, ACTION_STATE_DRAG);
    }

    private void select(RecyclerView.ViewHolder holder, int state) {
        selected = holder;
        selectedState = state;
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    private boolean allows(RecyclerView.ViewHolder holder, int state, int direction) {
        int flags = callback.getMovementFlags(recyclerView, holder) >> (state * 8);
        // START counts as LEFT and END as RIGHT in any layout direction; the real helper swaps
        // them in right-to-left layouts.
        if (direction == LEFT) direction |= START;
        if (direction == RIGHT) direction |= END;
        return (flags & direction) != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        onTouchEvent(recyclerView, event);
        return selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    View child = recyclerView.findChildViewUnder(downX, downY);
                    int slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
                    if (child != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        if (allows(holder, ACTION_STATE_SWIPE, dx < 0 ? LEFT : RIGHT))
                            select(holder, ACTION_STATE_SWIPE);
                    }
                } else if (selectedState == ACTION_STATE_SWIPE) {
                    selected.itemView.setTranslationX(dx);
                } else {
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (child != null && child != selected.itemView) {
                        RecyclerView.ViewHolder target = recyclerView.getChildViewHolder(child);
                        int direction = target.getAdapterPosition() < selected.getAdapterPosition() ? UP : DOWN;
                        // Called whenever the pointer is over another row, and its result is
                        // ignored; the real helper waits for the row to cross the target's move
                        // threshold.
                        if (allows(selected, ACTION_STATE_DRAG, direction))
                            callback.onMove(recyclerView, selected, target);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selected != null && selectedState == ACTION_STATE_SWIPE) {
                    selected.itemView.setTranslationX(0);
                    // Only distance counts here; the real helper also accepts a fling and calls
                    // onSwiped after animating the row away.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(dx) > selected.itemView.getWidth() / 2f
                            && allows(selected, ACTION_STATE_SWIPE, dx < 0 ? LEFT : RIGHT))
                        callback.onSwiped(selected, dx < 0 ? LEFT : RIGHT);
                }
                selected = null;
                break;
        }
    }

    public abstract static class Callback {

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (swipeFlags | dragFlags) | (swipeFlags << (ACTION_STATE_SWIPE * 8)) | (dragFlags << (ACTION_STATE_DRAG * 8));
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }
}
