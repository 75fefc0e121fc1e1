package com.obvotec.agylia.agylia.Data;

import java.util.List;

/**
 * A Vimeo video with its files.
 */
public class Vimeo {
    private List<VimeoFile> file;

    public List<VimeoFile> getFile() {
        return file;
    }
}
