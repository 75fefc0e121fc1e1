package com.obvotec.agylia.agylia.Data.Application;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The tiles of one home screen.
 */
public class HomeTileSet extends RealmObject {
    private String name;
    private RealmList<HomeTile> tiles = new RealmList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<HomeTile> getTiles() {
        return tiles;
    }

    public void setTiles(RealmList<HomeTile> tiles) {
        this.tiles = tiles;
    }
}
