/*
 * Holds a file's path and the name shown for it, both fixed at construction.
 */
package com.rennenor.mergepdf.model;

/**
 * One chosen file in MultiFilesListArrangeActivity's list.
 */
public class FilesModel {
    private final String filePath;
    private final String fileName;

    public FilesModel(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
