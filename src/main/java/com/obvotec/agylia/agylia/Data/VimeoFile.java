package com.obvotec.agylia.agylia.Data;
/**
 * One file of a Vimeo video.
 */
public class VimeoFile {
    private long size;
    private String link;

    public long getsize() {
        return size;
    }

    public String getLink() {
        return link;
    }
}
