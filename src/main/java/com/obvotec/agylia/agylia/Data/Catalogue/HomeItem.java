package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A row of the home screen as the application config describes it.
 */
public class HomeItem extends RealmObject {
    private String title;
    private RealmList<HomeItemSort> sort = new RealmList<>();
    private String source;
    private String filter;
    private String params;
    private RealmList<HomeItemEntry> defaultItems = new RealmList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RealmList<HomeItemSort> getSort() {
        return sort;
    }

    public void setSort(RealmList<HomeItemSort> sort) {
        this.sort = sort;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public RealmList<HomeItemEntry> getDefaultItems() {
        return defaultItems;
    }

    public void setDefaultItems(RealmList<HomeItemEntry> defaultItems) {
        this.defaultItems = defaultItems;
    }
}
