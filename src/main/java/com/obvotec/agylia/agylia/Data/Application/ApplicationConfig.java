/*
 * A Realm-stored config that holds home tile sets, home items and tab names as Realm lists, plus
 * display flags and texts, all read through getters; searchResultText is the only field with a
 * setter.
 */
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
    /**
     * The lists start empty rather than null on an object built in code.
     */
    private RealmList<HomeTileSet> tiles = new RealmList<>();
    private RealmList<HomeItem> items = new RealmList<>();
    private RealmList<String> tabs = new RealmList<>();
    /**
     * Flags left unset read false, Java's default for boolean.
     */
    private boolean editProfile;
    private boolean shadowCards;
    private String searchResultText;
    private String empty;
    private boolean showEmptyTiles;
    private boolean showCPD;
    private boolean showCerts;
    private boolean showApprovals;

    public RealmList<HomeTileSet> getTiles() {
        return tiles;
    }

    public RealmList<HomeItem> getItems() {
        return items;
    }

    public RealmList<String> getTabs() {
        return tabs;
    }

    public boolean getEditProfile() {
        return editProfile;
    }

    public boolean getShadowCards() {
        return shadowCards;
    }

    public String getSearchResultText() {
        return searchResultText;
    }

    /**
     * On an object that Realm manages, this has to run inside a write transaction.
     */
    public void setSearchResultText(String searchResultText) {
        this.searchResultText = searchResultText;
    }

    public String getEmpty() {
        return empty;
    }

    public boolean getShowEmptyTiles() {
        return showEmptyTiles;
    }

    public boolean getShowCPD() {
        return showCPD;
    }

    public boolean getShowCerts() {
        return showCerts;
    }

    public boolean getShowApprovals() {
        return showApprovals;
    }
}
