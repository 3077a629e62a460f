/*
 * Checks the actions on a finished merge's row in MainActivity: opening and sharing the output
 * file, the details sheet, renaming, removing the row while keeping the file, and deleting the
 * file. Each test starts from one stored merge with status "3", a real PDF as its output in
 * MergePDF, and a source string that names no file.
 */
package com.rennenor.mergepdf.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.rennenor.mergepdf.R;
import com.rennenor.mergepdf.TestFiles;
import com.rennenor.mergepdf.activity.MainActivity;
import com.rennenor.mergepdf.database.DatabaseHandler;
import com.rennenor.mergepdf.model.ConversionsModelClass;
import com.rennenor.mergepdf.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConversionActionsTest {
    File output;
    MainActivity main;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        File storage = TestFiles.emptyStorage();
        // The output sits in the merged folder, as a real merge's would.
        output = TestFiles.pdf(new File(storage, "MergePDF/report.pdf"), 1, 100);
        new DatabaseHandler(RuntimeEnvironment.getApplication())
                .addConversion(new ConversionsModelClass("sources", output.toString(), "3"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recyclerview);
    }

    /** Taps the row's info icon, then the sheet's action. */
    private void sheet(int action) {
        list.getChildAt(0).findViewById(R.id.info_iv).performClick();
        // getLatestDialog returns the sheet the info tap just opened.
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    private String count() {
        return ((TextView) main.findViewById(R.id.count_tv)).getText().toString();
    }

    @Test
    public void openShareAndDetailsUseTheMergedFile() {
        list.getChildAt(0).findViewById(R.id.filenameLL).performClick();
        // The file is passed as a content URI with read permission granted, rather than as a file
        // path, so the viewer app can read it.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        sheet(R.id.share_file_rl);
        // Sharing goes through a chooser whose EXTRA_INTENT holds the actual share intent. Its
        // stream is the same URI used for viewing.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        sheet(R.id.detail_iv_file_rl);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("report.pdf", ((TextView) details.findViewById(R.id.name_tv)).getText().toString());
        // Size and date are compared with Utility's own formatting, so the check does not depend
        // on locale.
        assertEquals(Utility.getFileSize(output), ((TextView) details.findViewById(R.id.size_tv)).getText().toString());
        assertEquals(output.toString(), ((TextView) details.findViewById(R.id.location_tv)).getText().toString());
        assertEquals(Utility.lastModified(output), ((TextView) details.findViewById(R.id.modified_tv)).getText().toString());
    }

    @Test
    public void renameThenRemoveKeepsTheFile() throws Exception {
        sheet(R.id.rename_file_rl);
        Dialog rename = ShadowDialog.getLatestDialog();
        // An empty name is rejected with an error on the field, and the file stays.
        rename.findViewById(R.id.btnRename).performClick();
        assertEquals("Please input file name", ((EditText) rename.findViewById(R.id.editTextRename)).getError().toString());
        assertTrue(output.exists());

        // A second file already has the target name and must be left alone. Its length is recorded
        // to detect an overwrite.
        File taken = TestFiles.pdf(new File(output.getParent(), "taken.pdf"), 2, 100);
        long takenLength = taken.length();
        ((EditText) rename.findViewById(R.id.editTextRename)).setText("taken");
        rename.findViewById(R.id.btnRename).performClick();
        // The clash leaves both files and the stored path as they were.
        assertTrue(output.exists() && taken.length() == takenLength);
        assertEquals(output.toString(), new DatabaseHandler(main).getAllConversions().get(0).getToPath());

        ((EditText) rename.findViewById(R.id.editTextRename)).setText("final");
        // The same dialog stays open after a refusal, so the next name is typed into it.
        rename.findViewById(R.id.btnRename).performClick();
        File renamed = new File(output.getParent(), "final.pdf");
        assertTrue(renamed.exists() && !output.exists());
        // The rename updates the stored toPath and the row's label as well as the file.
        assertEquals(renamed.toString(), new DatabaseHandler(main).getAllConversions().get(0).getToPath());
        assertEquals("final.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.filename)).getText().toString());

        sheet(R.id.remove_file_rl);
        // Remove drops the row and its database entry but keeps the file on disk.
        assertEquals(0, list.getChildCount());
        assertEquals(0, new DatabaseHandler(main).getAllConversions().size());
        assertTrue(renamed.exists());
        assertEquals("Merged files: 0", count());
    }

    @Test
    public void deleteAsksFirstAndAMissingFileDropsTheRow() {
        sheet(R.id.delete_file_rl);
        // Delete first asks for confirmation, and only the positive button deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posts to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(output.exists());
        assertEquals(0, list.getChildCount());
        assertEquals(main.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("Merged files: 0", count());

        // A new row now points at the deleted file, and a fresh MainActivity lists it.
        new DatabaseHandler(main).addConversion(new ConversionsModelClass("sources", output.toString(), "3"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recyclerview);
        list.getChildAt(0).findViewById(R.id.info_iv).performClick();
        // Tapping info on a row whose file is gone shows a toast and drops the row and its
        // database entry, and the count falls to 0.
        assertEquals("File does not exist !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
        assertEquals(0, new DatabaseHandler(main).getAllConversions().size());
        assertEquals("Merged files: 0", count());
    }
}
