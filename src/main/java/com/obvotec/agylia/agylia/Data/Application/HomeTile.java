package com.obvotec.agylia.agylia.Data.Application;

import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel;
import io.realm.RealmObject;

/**
 * A tile of the home screen.
 */
public class HomeTile extends RealmObject {
    private String type;
    private String area;
    private String title;
    private String detail;
    private String action;
    private HomeTileImage image;

    public String getType() {
        return type;
    }

    public String getArea() {
        return area;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getAction() {
        return action;
    }

    public HomeTileImage getImage() {
        return image;
    }

    /** A playlist tile has items while its list is not empty; a tile of any other action always has something to show. */
    public boolean hasItems(HomeViewModel model) {
        return action == null || !action.startsWith("playlist:") || !model.getItemsForTile(this).isEmpty();
    }
}
