/*
 * Checks the arrange screen. Dragging by the handle reorders the paths handed on, and a full swipe
 * removes a row. An unreadable PDF, fewer than two files or no network keep the screen open
 * without handing anything on.
 */
package com.rennenor.mergepdf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiFilesListArrangeActivityTest {
    /**
     * Collects every string the screen hands on. setUp registers it in place of MainActivity's
     * listener, so no merge is stored.
     */
    final List<String> handedOn = new ArrayList<>();
    String a, b, c;

    @Before
    public void setUp() throws Exception {
        File storage = TestFiles.emptyStorage();
        // Real one-page PDFs, so any check that opens the files can succeed.
        a = TestFiles.pdf(new File(storage, "A.pdf"), 1, 100).toString();
        b = TestFiles.pdf(new File(storage, "B.pdf"), 1, 100).toString();
        c = TestFiles.pdf(new File(storage, "C.pdf"), 1, 100).toString();
        MultiFilesListArrangeActivity.setOnClickDataPassListener(handedOn::add);
    }

    private MultiFilesListArrangeActivity open(String paths) {
        // The screen reads its paths from this static field, so it is set before the activity is
        // built.
        MultiFilesListArrangeActivity.filePathStr = paths;
        return Robolectric.buildActivity(MultiFilesListArrangeActivity.class).setup().get();
    }

    private void pressOk(MultiFilesListArrangeActivity activity) {
        activity.findViewById(R.id.ok_ft).performClick();
        // Lets the work the click posts to the main looper finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Raw events in list coordinates, so ItemTouchHelper sees them as a finger would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void draggedOrderIsHandedOn() {
        MultiFilesListArrangeActivity activity = open(a + "&&&&&" + b + "&&&&&" + c);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        View rowC = list.getChildAt(2), handle = rowC.findViewById(R.id.drag_iv);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The press lands inside C's handle, whose touch listener starts the drag, and the move
        // then goes to the top row.
        touch(list, MotionEvent.ACTION_DOWN, x, rowC.getTop() + handle.getTop() + 1);
        touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(0).getTop() + 1);
        touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(0).getTop() + 1);

        pressOk(activity);
        // C passes B and then A, so [A, B, C] becomes [C, A, B], joined again with "&&&&&".
        assertEquals(List.of(c + "&&&&&" + a + "&&&&&" + b), handedOn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingDownToOneFileHandsNothingOn() {
        MultiFilesListArrangeActivity activity = open(a + "&&&&&" + b);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        float y = list.getChildAt(0).getTop() + 1, width = list.getWidth();
        // Swipes need no handle, since ItemTouchHelper picks up a horizontal move on any row.
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        touch(list, MotionEvent.ACTION_MOVE, width * 0.3f, y);
        touch(list, MotionEvent.ACTION_UP, width * 0.3f, y);
        // Moving 30% of the width stays below the callback's default swipe threshold of half the
        // width, so the row springs back.
        assertEquals(2, list.getChildCount());

        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        touch(list, MotionEvent.ACTION_MOVE, width * 0.8f, y);
        touch(list, MotionEvent.ACTION_UP, width * 0.8f, y);
        // Moving 80% passes the threshold, so onSwiped removes the first row.
        assertEquals(1, list.getChildCount());

        pressOk(activity);
        // The single remaining file is refused with a toast.
        assertEquals("Select more then one files !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(handedOn.isEmpty());
    }

    @Test
    public void unreadableFileOrNoNetworkKeepsTheScreen() throws Exception {
        File text = new File(new File(a).getParent(), "text.pdf");
        // A .pdf name holding plain text cannot be parsed as a PDF.
        java.nio.file.Files.writeString(text.toPath(), "not a pdf");
        MultiFilesListArrangeActivity activity = open(a + "&&&&&" + text);
        pressOk(activity);
        assertEquals("Select only unlocked files !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The network is removed from the shared connectivity service, so the next activity sees
        // it too.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = open(a + "&&&&&" + b);
        pressOk(activity);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither refusal handed anything on.
        assertTrue(handedOn.isEmpty());

        // The back icon closes the screen.
        activity.findViewById(R.id.back_iv).performClick();
        assertTrue(activity.isFinishing());
    }
}
