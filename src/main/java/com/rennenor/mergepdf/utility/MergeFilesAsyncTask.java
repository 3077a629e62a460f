package com.rennenor.mergepdf.utility;

import android.os.AsyncTask;
import android.os.Handler;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.rennenor.mergepdf.model.ConversionsModelClass;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes every page of the conversion's source PDFs, in their order, into its output file. It sends
 * the handler what = 4 when it starts writing, then one message whose obj is "done", "memory" on
 * OutOfMemoryError or "error" on any other failure.
 */
public class MergeFilesAsyncTask extends AsyncTask<Void, Void, Void> {
    private final ConversionsModelClass conversion;
    private final Handler handler;

    public MergeFilesAsyncTask(ConversionsModelClass conversion, Handler handler) {
        this.conversion = conversion;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File output = new File(conversion.getToPath());
        String result = "done";
        // Creates the MergePDF folder if needed; the output file itself is created only here.
        output.getParentFile().mkdirs();
        handler.sendEmptyMessage(4);
        try (FileOutputStream stream = new FileOutputStream(output)) {
            Document document = new Document();
            PdfCopy copy = new PdfCopy(document, stream);
            document.open();
            // Sources are read in their joined order, so the arranged order becomes the page
            // order.
            for (String path : conversion.getFromPath().split("&&&&&")) {
                PdfReader reader = new PdfReader(path);
                // PdfReader numbers pages from 1.
                for (int page = 1; page <= reader.getNumberOfPages(); page++)
                    copy.addPage(copy.getImportedPage(reader, page));
                reader.close();
            }
            document.close();
        } catch (OutOfMemoryError e) {
            result = "memory";
        } catch (Exception e) {
            e.printStackTrace();
            result = "error";
        }
        // A failed merge leaves no partial file behind.
        if (!result.equals("done"))
            output.delete();
        // Always sent last, after the file is closed or removed.
        handler.sendMessage(handler.obtainMessage(0, result));
        return null;
    }
}
