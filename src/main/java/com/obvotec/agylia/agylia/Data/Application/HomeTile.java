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

    public void setType(String type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public HomeTileImage getImage() {
        return image;
    }

    public void setImage(HomeTileImage image) {
        this.image = image;
    }

    /** A playlist tile has items while its list is not empty; a tile of any other action always has something to show. */
    public boolean hasItems(HomeViewModel model) {
        return action == null || !action.startsWith("playlist:") || !model.getItemsForTile(this).isEmpty();
    }
}
