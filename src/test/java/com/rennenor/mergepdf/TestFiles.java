/*
 * Test helpers that reset the emulated external storage before each test and build real PDFs with
 * iText for the screens under test to read.
 */
package com.rennenor.mergepdf;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.rennenor.mergepdf.utility.Constants;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Empties the app's storage root, runs AsyncTasks at once, and writes PDFs whose pages tell them apart by width. */
public final class TestFiles {

    public static File emptyStorage() {
        // Makes AsyncTasks run synchronously on the calling thread, so work such as a merge
        // finishes before the test's next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        delete(Constants.STORAGE_MAIN_DIR);
        Constants.STORAGE_MAIN_DIR.mkdirs();
        return Constants.STORAGE_MAIN_DIR;
    }

    /**
     * Depth first: a folder's children are deleted before the folder, since File.delete does not
     * remove a folder that still has entries.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    public static File pdf(File file, int pages, float width) throws Exception {
        file.getParentFile().mkdirs();
        // Each page is width by 200 points and gets one line with the file name and the page
        // index.
        Document document = new Document(new Rectangle(width, 200));
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int page = 0; page < pages; page++) {
            document.newPage();
            document.add(new Paragraph(file.getName() + " " + page));
        }
        document.close();
        return file;
    }
}
