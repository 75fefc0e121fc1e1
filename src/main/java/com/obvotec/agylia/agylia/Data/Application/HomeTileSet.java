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

    public RealmList<HomeTile> getTiles() {
        return tiles;
    }

    /** The action of the set's first single sign-on tile ("sso://<idp>/<profile>/<domain>"), or "" when it has none. */
    public String findSSOTileAction() {
        for (HomeTile tile : tiles) {
            if (tile.getAction() != null && tile.getAction().startsWith("sso:")) return tile.getAction();
        }
        return "";
    }
}
