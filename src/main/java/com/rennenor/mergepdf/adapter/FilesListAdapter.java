/*
 * Backs the picker's ListView with one CheckBox per MultiFilesModel and stores each tick in the
 * model, so ticks survive view recycling. The constructor registers the adapter as
 * MultiFileExpActivity's static select-all listener, so the most recently built adapter gets the
 * master box's clicks. Each row click scans every model and posts a message with what 0.
 */
package com.rennenor.mergepdf.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.activity.MultiFileExpActivity;
import com.rennenor.mergepdf.model.MultiFilesModel;

import java.util.ArrayList;

/**
 * One row per file with a tick box and the file's name. After each tick it tells the handler, with a
 * Boolean in msg.obj, whether every row is ticked; the master box of MultiFileExpActivity ticks all.
 */
public class FilesListAdapter extends BaseAdapter implements MultiFileExpActivity.SelectAllFiles {
    private final Activity activity;
    private final ArrayList<MultiFilesModel> files;
    private final Handler handler;

    public FilesListAdapter(Activity activity, ArrayList<MultiFilesModel> files, Handler handler) {
        this.activity = activity;
        this.files = files;
        this.handler = handler;
        MultiFileExpActivity.setOnSelectAllClickListener(this);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public MultiFilesModel getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_file layout's root is the CheckBox itself, so a recycled view is reused as it
        // is. Only its text, state and listener are bound again.
        final CheckBox checkBox = (CheckBox) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_file, parent, false));
        final MultiFilesModel model = files.get(position);
        checkBox.setText(model.getFile().getName());
        checkBox.setChecked(model.isChecked());
        // A new listener is set on every bind, so a recycled box writes to the model of its
        // current position rather than the one it first showed.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already toggled the box, so its state is the user's new choice.
                model.setChecked(checkBox.isChecked());
                // With three files and one unticked, allChecked ends false and false is posted.
                boolean allChecked = true;
                for (MultiFilesModel file : files)
                    allChecked &= file.isChecked();
                handler.sendMessage(handler.obtainMessage(0, allChecked));
            }
        });
        return checkBox;
    }

    @Override
    public void selectAll(boolean selectAll) {
        for (MultiFilesModel file : files)
            file.setChecked(selectAll);
        // Rows read their state from the models when rebound, so the visible boxes update here.
        notifyDataSetChanged();
    }
}
