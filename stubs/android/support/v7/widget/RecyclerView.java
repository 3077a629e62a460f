// Stand-in for recyclerview-v7's RecyclerView, which no registry here serves: a vertical list holding one
// row per item; each notify call creates, binds, moves or drops only the rows it names.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null)
            this.adapter.recyclerView = null;
        this.adapter = adapter;
        adapter.recyclerView = this;
        removeAllViews();
        holders.clear();
        for (int i = 0; i < adapter.getItemCount(); i++)
            insert(i);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    private void bind(int position) {
        adapter.onBindViewHolder(holders.get(position), position);
    }

    private void insert(int position) {
        ViewHolder holder = adapter.onCreateViewHolder(this, 0);
        holder.recyclerView = this;
        holders.add(position, holder);
        addView(holder.itemView, position);
        bind(position);
    }

    private void remove(int position) {
        holders.remove(position);
        removeViewAt(position);
    }

    private void move(int from, int to) {
        ViewHolder holder = holders.remove(from);
        holders.add(to, holder);
        removeViewAt(from);
        addView(holder.itemView, to);
    }

    public View findChildViewUnder(float x, float y) {
        for (ViewHolder holder : holders) {
            View view = holder.itemView;
            if (x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom())
                return view;
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        return holders.get(indexOfChild(child));
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : touchListeners)
            if (listener.onInterceptTouchEvent(this, event))
                return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : touchListeners)
            listener.onTouchEvent(this, event);
        return !touchListeners.isEmpty();
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return recyclerView == null ? -1 : recyclerView.holders.indexOf(this);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        /**
         * The real RecyclerView only marks its data stale and rebinds on its next layout pass;
         * this stub at once drops every row and creates and binds a new holder for each item.
         */
        public final void notifyDataSetChanged() {
            if (recyclerView != null)
                recyclerView.setAdapter(this);
        }

        /**
         * Here and in the calls below, rows change during the notify call itself; the real
         * RecyclerView applies such changes on its next layout pass.
         */
        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int start, int count) {
            if (recyclerView != null)
                for (int i = start; i < start + count && i < recyclerView.holders.size(); i++)
                    recyclerView.bind(i);
        }

        public final void notifyItemInserted(int position) {
            if (recyclerView != null)
                recyclerView.insert(position);
        }

        public final void notifyItemRemoved(int position) {
            if (recyclerView != null)
                recyclerView.remove(position);
        }

        public final void notifyItemMoved(int from, int to) {
            if (recyclerView != null)
                recyclerView.move(from, to);
        }
    }
}
