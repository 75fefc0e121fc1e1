package com.obvotec.agylia.agylia.Data.Application;

import io.realm.RealmObject;

/**
 * The image of a tile.
 */
public class HomeTileImage extends RealmObject {
    private String source;

    public String getSource() {
        return source;
    }
}
