/*
 * Lists the stored merges through ConversionAdapter and keeps the count label in step with it.
 * onCreate registers this activity as the static listener of ConversionAdapter and of
 * MultiFilesListArrangeActivity. The adapter then calls count() when its rows change, and the
 * arrange screen calls onOkClick with the ordered paths. onOkClick stores a new row and rebuilds
 * the adapter, which is how the new merge reaches the list.
 */
package com.rennenor.mergepdf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.adapter.ConversionAdapter;
import com.rennenor.mergepdf.database.DatabaseHandler;
import com.rennenor.mergepdf.model.ConversionsModelClass;
import com.rennenor.mergepdf.utility.Constants;

import java.io.File;

/**
 * The launcher: lists the merged files and their count, opens the PDF picker, and stores each set of
 * arranged files as a new merge, which the list then runs.
 */
public class MainActivity extends AppCompatActivity implements ConversionAdapter.Count, MultiFilesListArrangeActivity.OnClickDataPassPDF {

    RecyclerView recyclerView;
    TextView countTV;
    ConversionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        countTV = (TextView) findViewById(R.id.count_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The picker is told which extension to offer and which message to show when storage holds
        // no such file. In that case it toasts noMsg and closes.
        findViewById(R.id.merge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MultiFileExpActivity.class)
                        .putExtra("extension", "pdf")
                        .putExtra("noMsg", getString(R.string.no_pdf)));
            }
        });
        // Both registrations are static, so the most recently created MainActivity receives the
        // callbacks.
        ConversionAdapter.setCountPass(this);
        MultiFilesListArrangeActivity.setOnClickDataPassListener(this);
        showConversions();
    }

    private void showConversions() {
        // A fresh adapter replaces the old one instead of being notified, so the rows match what
        // is stored after an insert. count() must follow because it is the only place in this
        // class that sets the label.
        adapter = new ConversionAdapter(this);
        recyclerView.setAdapter(adapter);
        count();
    }

    @Override
    public void count() {
        countTV.setText(getString(R.string.merged_count, adapter.getItemCount()));
    }

    @Override
    public void onOkClick(String fileListStr) {
        // The millisecond timestamp keeps output names apart, giving Merged_<millis>.pdf inside
        // MERGED_DIR. fileListStr is the "&&&&&"-joined source list in the order the user
        // arranged.
        File output = new File(Constants.MERGED_DIR, "Merged_" + System.currentTimeMillis() + ".pdf");
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.addConversion(new ConversionsModelClass(fileListStr, output.toString(), "1"));
        // The helper is closed right after the single insert, since it is not kept.
        databaseHandler.close();
        showConversions();
    }
}
