/*
 * Robolectric tests of merging: the paths, joined with "&&&&&", go to
 * MultiFilesListArrangeActivity, its OK button is pressed and the main looper is idled so
 * MainActivity receives the result. Each test then checks the records from DatabaseHandler, the
 * output PDF through PdfReader and the rows of MainActivity's list. setUp writes the source PDFs
 * into empty storage before MainActivity is built. Both the list and the stored records put the
 * newest merge first, and the row and index numbers below depend on that.
 */
package com.rennenor.mergepdf.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.TestFiles;
import com.rennenor.mergepdf.activity.MainActivity;
import com.rennenor.mergepdf.activity.MultiFilesListArrangeActivity;
import com.rennenor.mergepdf.database.DatabaseHandler;
import com.rennenor.mergepdf.model.ConversionsModelClass;
import com.rennenor.mergepdf.utility.Constants;
import com.rennenor.mergepdf.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {
    String a, b, c;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        File storage = TestFiles.emptyStorage();
        // The asserts bear out that a is one page 100 wide and b is two pages 200 wide.
        a = TestFiles.pdf(new File(storage, "a.pdf"), 1, 100).toString();
        b = TestFiles.pdf(new File(storage, "b.pdf"), 2, 200).toString();
        c = TestFiles.pdf(new File(storage, "c.pdf"), 1, 300).toString();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Arranges the files and presses OK, which hands them to MainActivity's listener. */
    private void merge(String paths) {
        // The paths travel through a static field, so it is set before the activity is built.
        MultiFilesListArrangeActivity.filePathStr = paths;
        Robolectric.buildActivity(MultiFilesListArrangeActivity.class).setup().get().findViewById(R.id.ok_ft).performClick();
        // Runs the work posted to the main looper, so results reach MainActivity before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(MainActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(position);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void arrangedFilesAreMergedInOrderAndKept() throws Exception {
        // b comes first, so the output must start with b's two 200-wide pages and end with a's
        // single 100-wide page.
        merge(b + "&&&&&" + a);

        List<ConversionsModelClass> stored = new DatabaseHandler(main).getAllConversions();
        assertEquals("3", stored.get(0).getStatus());
        File output = new File(stored.get(0).getToPath());
        PdfReader reader = new PdfReader(output.toString());
        assertEquals(3, reader.getNumberOfPages());
        assertEquals(200, reader.getPageSize(1).getWidth(), 0.1);
        assertEquals(100, reader.getPageSize(3).getWidth(), 0.1);
        assertEquals(Utility.getFileSize(output), text(row(main, 0), R.id.msg));
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.info_iv).getVisibility());

        // A fresh MainActivity has only the database to go on, so this checks that the record
        // survives a restart.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Utility.getFileSize(output), text(row(restarted, 0), R.id.msg));
        assertEquals("Merged files: 1", text(restarted.findViewById(android.R.id.content), R.id.count_tv));
    }

    @Test
    public void failedMergeIsRetriedOrDroppedWhenASourceIsGone() throws Exception {
        // A plain file at the merge folder's path; with it in place, both merges end in the retry
        // state checked below.
        Constants.MERGED_DIR.createNewFile();
        merge(a + "&&&&&" + b);
        merge(a + "&&&&&" + c);
        for (int i = 0; i < 2; i++) {
            assertEquals(main.getString(R.string.retry_file), text(row(main, i), R.id.msg));
            assertEquals(View.VISIBLE, row(main, i).findViewById(R.id.retry_iv).getVisibility());
        }
        Constants.MERGED_DIR.delete();

        // Row 1 is the older a+b merge; once the blocking file is gone, its retry gives 1 + 2 = 3
        // pages.
        row(main, 1).findViewById(R.id.retry_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ConversionsModelClass> stored = new DatabaseHandler(main).getAllConversions();
        assertEquals("3", stored.get(1).getStatus());
        assertEquals(3, new PdfReader(stored.get(1).getToPath()).getNumberOfPages());

        new File(c).delete();
        // With c deleted, retrying the a+c row drops its record and its row instead; no idle
        // follows, so this happens within the click.
        row(main, 0).findViewById(R.id.retry_iv).performClick();
        assertEquals(1, new DatabaseHandler(main).getAllConversions().size());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildCount());
        assertEquals(main.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals("Merged files: 1", text(main.findViewById(android.R.id.content), R.id.count_tv));
    }

    @Test
    public void reboundMergingRowStartsNoSecondMerge() throws Exception {
        List<Runnable> started = new ArrayList<>();
        // AsyncTasks are collected here instead of run, so the test decides when the merge
        // executes.
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        DatabaseHandler databaseHandler = new DatabaseHandler(main);
        databaseHandler.addConversion(new ConversionsModelClass(a + "&&&&&" + b, new File(Constants.MERGED_DIR, "m.pdf").toString(), "1"));
        databaseHandler.addConversion(new ConversionsModelClass("sources", TestFiles.pdf(new File(Constants.MERGED_DIR, "done.pdf"), 1, 100).toString(), "3"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the record with status "1" starts a merge when MainActivity loads.
        assertEquals(1, started.size());

        // Row 0 is the finished record, the newer one; removing it through its info dialog moves
        // the merging row to position 0.
        row(main, 0).findViewById(R.id.info_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_file_rl).performClick();
        assertEquals(main.getString(R.string.merging_file), text(row(main, 0), R.id.msg));
        // However the merging row was bound again, no second task was started.
        assertEquals(1, started.size());
        started.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", new DatabaseHandler(main).getAllConversions().get(0).getStatus());
    }
}
