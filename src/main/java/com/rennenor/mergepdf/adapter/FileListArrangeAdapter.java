/*
 * Binds each chosen file's name into a row and applies SwipeAndDragHelper's moves and removals to
 * the list it holds. setList stores the caller's list object itself, so the caller reads the new
 * order after each gesture. Drags start from the row's handle through the ItemTouchHelper given by
 * setTouchHelper.
 */
package com.rennenor.mergepdf.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.model.FilesModel;

import java.util.List;

/**
 * Shows the chosen files in the list it is given, which moves and swipes change in place; a touch on
 * a row's handle starts dragging that row.
 */
public class FileListArrangeAdapter extends RecyclerView.Adapter<FileListArrangeAdapter.FileViewHolder> {
    private List<FilesModel> list;
    private ItemTouchHelper touchHelper;

    public void setList(List<FilesModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any handle is touched, because the handle's listener calls startDrag on
     * it.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public int getItemCount() {
        // Returns zero until setList is called, so the RecyclerView can lay out before the list
        // arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrange, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.nameTV.setText(list.get(position).getFileName());
    }

    /**
     * Moving from 2 to 0 on [A, B, C] removes C, leaving [A, B], then inserts it at 0, giving [C,
     * A, B].
     */
    public void onViewMoved(int from, int to) {
        list.add(to, list.remove(from));
        notifyItemMoved(from, to);
    }

    public void onViewSwiped(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTV;

        FileViewHolder(View view) {
            super(view);
            nameTV = view.findViewById(R.id.file_name_tv);
            view.findViewById(R.id.drag_iv).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the press starts the drag. Returning false leaves the event unconsumed,
                    // so other touch handling still sees it.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                        touchHelper.startDrag(FileViewHolder.this);
                    return false;
                }
            });
        }
    }
}
