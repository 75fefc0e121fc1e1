package com.obvotec.agylia.agylia.Data;
/**
 * A file attached to an item or a task.
 */
public class Attachment {
    private String filename;
    private String launchPath;

    public String getFilename() {
        return filename;
    }

    public String getLaunchPath() {
        return launchPath;
    }
}
