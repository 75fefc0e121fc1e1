package com.obvotec.agylia.agylia.Data.Application;

import com.obvotec.agylia.agylia.Data.Catalogue.HomeItem;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The tenant's application config.
 */
public class ApplicationConfig extends RealmObject {
    /** Left unset, so a stored config is replaced by the next one. */
    @PrimaryKey
    private String primaryKey;
    private RealmList<HomeTileSet> tiles = new RealmList<>();
    private RealmList<HomeItem> items = new RealmList<>();
    private RealmList<String> tabs = new RealmList<>();
    private boolean editProfile;
    private boolean shadowCards;
    private String searchResultText;
    private String empty;
    private boolean showEmptyTiles;
    private boolean showCPD;
    private boolean showCerts;
    private boolean showApprovals;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public RealmList<HomeTileSet> getTiles() {
        return tiles;
    }

    public void setTiles(RealmList<HomeTileSet> tiles) {
        this.tiles = tiles;
    }

    public RealmList<HomeItem> getItems() {
        return items;
    }

    public void setItems(RealmList<HomeItem> items) {
        this.items = items;
    }

    public RealmList<String> getTabs() {
        return tabs;
    }

    public void setTabs(RealmList<String> tabs) {
        this.tabs = tabs;
    }

    public boolean getEditProfile() {
        return editProfile;
    }

    public void setEditProfile(boolean editProfile) {
        this.editProfile = editProfile;
    }

    public boolean getShadowCards() {
        return shadowCards;
    }

    public void setShadowCards(boolean shadowCards) {
        this.shadowCards = shadowCards;
    }

    public String getSearchResultText() {
        return searchResultText;
    }

    public void setSearchResultText(String searchResultText) {
        this.searchResultText = searchResultText;
    }

    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public boolean getShowEmptyTiles() {
        return showEmptyTiles;
    }

    public void setShowEmptyTiles(boolean showEmptyTiles) {
        this.showEmptyTiles = showEmptyTiles;
    }

    public boolean getShowCPD() {
        return showCPD;
    }

    public void setShowCPD(boolean showCPD) {
        this.showCPD = showCPD;
    }

    public boolean getShowCerts() {
        return showCerts;
    }

    public void setShowCerts(boolean showCerts) {
        this.showCerts = showCerts;
    }

    public boolean getShowApprovals() {
        return showApprovals;
    }

    public void setShowApprovals(boolean showApprovals) {
        this.showApprovals = showApprovals;
    }
}
