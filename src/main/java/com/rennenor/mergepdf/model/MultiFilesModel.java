package com.rennenor.mergepdf.model;

import java.io.File;

/**
 * One file offered by MultiFileExpActivity and whether the user has ticked it.
 */
public class MultiFilesModel {
    private final File file;
    /**
     * Starts unticked. The row box and the master box both set it.
     */
    private boolean checked;

    public MultiFilesModel(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
