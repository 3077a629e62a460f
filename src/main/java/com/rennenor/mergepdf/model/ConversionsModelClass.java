/*
 * Holds one stored merge. The source list is final and id has no setter, while the output path and
 * status can change after creation.
 */
package com.rennenor.mergepdf.model;

/**
 * One merge: the source paths joined with "&&&&&", the output file and the status
 * ("0" failed, "1" merging, "2" downloading, "3" finished).
 */
public class ConversionsModelClass {
    private int id;
    private final String fromPath;
    private String toPath;
    private String status;

    /**
     * For a merge that is not yet stored. id stays 0, and the database assigns the real one on
     * insert.
     */
    public ConversionsModelClass(String fromPath, String toPath, String status) {
        this.fromPath = fromPath;
        this.toPath = toPath;
        this.status = status;
    }

    public ConversionsModelClass(int id, String fromPath, String toPath, String status) {
        this(fromPath, toPath, status);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getFromPath() {
        return fromPath;
    }

    public String getToPath() {
        return toPath;
    }

    public void setToPath(String toPath) {
        this.toPath = toPath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
