package com.rennenor.mergepdf.utility;

import android.os.Environment;

import java.io.File;

/**
 * Both paths are worked out once, when the class first loads.
 */
public final class Constants {
    /** The root of external storage, searched for files to merge. */
    public static final File STORAGE_MAIN_DIR = Environment.getExternalStorageDirectory();
    /** The folder that merged files are written to. */
    public static final File MERGED_DIR = new File(STORAGE_MAIN_DIR, "MergePDF");
}
