/*
 * Drives the PDF picker the way a user reaches it, from MainActivity's button. It checks which
 * files are listed, how the master box follows the row ticks, that at least two files are needed,
 * and that the picker closes when storage has no PDF.
 */
package com.rennenor.mergepdf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiFileExpActivityTest {
    /**
     * Emptied before each test, so only the files a test creates are found.
     */
    File storage;

    @Before
    public void setUp() throws Exception {
        storage = TestFiles.emptyStorage();
    }

    /** Opens the picker with the intent that MainActivity's button starts. */
    private MultiFileExpActivity openFromMain() {
        // Building MainActivity first also registers its static listeners, as in the app, and
        // supplies the real extras to pass on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.merge_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MultiFileExpActivity activity = Robolectric.buildActivity(MultiFileExpActivity.class, intent).setup().get();
        // Runs anything posted to the main looper during start-up before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private CheckBox row(MultiFileExpActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list_view);
        // Each call builds a new view from the adapter rather than taking one from the screen. A
        // click therefore goes to that row's model, and the next row() call shows the result.
        return (CheckBox) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void twoTickedPdfsGoToTheArrangeScreen() throws Exception {
        // Both lower and upper case extensions are found, and so is the file in a nested folder,
        // while the text file is not.
        for (String name : new String[]{"a.pdf", "B.PDF", "docs/c.pdf", "notes.txt"}) {
            new File(storage, name).getParentFile().mkdirs();
            new File(storage, name).createNewFile();
        }
        MultiFileExpActivity activity = openFromMain();
        ListView list = activity.findViewById(R.id.list_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            shown.add(row(activity, i).getText().toString());
        // Compared as sets, so the check does not depend on the listing order.
        assertEquals(new HashSet<>(Arrays.asList("a.pdf", "B.PDF", "c.pdf")), new HashSet<>(shown));

        // Path order puts B.PDF before a.pdf and both before docs/c.pdf, so rows 0 and 1 are the
        // two files in the root.
        row(activity, 0).performClick();
        row(activity, 1).performClick();
        activity.findViewById(R.id.ok_ft).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiFilesListArrangeActivity.class.getName(), next.getComponent().getClassName());
        // The picker hands the ticked paths to the arrange screen through its static filePathStr,
        // joined with "&&&&&".
        assertEquals(new HashSet<>(Arrays.asList(new File(storage, "B.PDF").toString(), new File(storage, "a.pdf").toString())),
                new HashSet<>(Arrays.asList(MultiFilesListArrangeActivity.filePathStr.split("&&&&&"))));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void masterBoxFollowsTheRowsAndOneFileIsNotEnough() throws Exception {
        for (String name : new String[]{"a.pdf", "b.pdf"})
            new File(storage, name).createNewFile();
        MultiFileExpActivity activity = openFromMain();
        CheckBox master = activity.findViewById(R.id.checkboxMain);

        // Ticks every model through the adapter's select-all listener.
        master.performClick();
        assertTrue(row(activity, 0).isChecked() && row(activity, 1).isChecked());

        row(activity, 0).performClick();
        // The adapter posts its all-ticked message to a handler, and idle delivers it before the
        // master box is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(master.isChecked());

        activity.findViewById(R.id.ok_ft).performClick();
        // A single ticked file is refused with a toast, and the picker stays open.
        assertEquals("Select at least two files from list !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        row(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(master.isChecked());

        activity.findViewById(R.id.cancel_ft).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageWithoutPdfShowsNoMsgAndCloses() throws Exception {
        // A file with another extension does not count, so the noMsg extra from MainActivity is
        // toasted and the picker closes.
        new File(storage, "notes.txt").createNewFile();
        MultiFileExpActivity activity = openFromMain();
        assertEquals(activity.getString(R.string.no_pdf), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
