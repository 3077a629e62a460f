/*
 * Checks that the launcher lists stored merges newest first with the right count, and that its
 * merge button opens the picker for PDFs.
 */
package com.rennenor.mergepdf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.TestFiles;
import com.rennenor.mergepdf.database.DatabaseHandler;
import com.rennenor.mergepdf.model.ConversionsModelClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsStoredMergesAndOpensThePdfPicker() throws Exception {
        File storage = TestFiles.emptyStorage();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"one.pdf", "two.pdf"}) {
            File output = TestFiles.pdf(new File(storage, name), 1, 100);
            // The source path need not exist, since only the output file's name is checked in the
            // list.
            db.addConversion(new ConversionsModelClass(output + "-source", output.toString(), "3"));
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // two.pdf was inserted last, so it has the higher id, and getAllConversions' id DESC puts
        // it at row 0.
        assertEquals(2, list.getChildCount());
        assertEquals("two.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.filename)).getText().toString());
        // The label comes from merged_count filled with the adapter's item count.
        assertEquals("Merged files: 2", ((TextView) activity.findViewById(R.id.count_tv)).getText().toString());

        activity.findViewById(R.id.merge_btn).performClick();
        // The click only records the intent and no picker is launched, so its extras can be read
        // directly.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiFileExpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pdf", started.getStringExtra("extension"));
        assertEquals(activity.getString(R.string.no_pdf), started.getStringExtra("noMsg"));
    }
}
