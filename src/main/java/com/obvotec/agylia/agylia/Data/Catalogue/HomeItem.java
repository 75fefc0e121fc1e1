/*
 * Describes one home screen row as a Realm record: its title, sort settings, source, filter and
 * params strings, and the entries shown by default.
 */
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
    /**
     * Starts as an empty list; getDefaultItems hands out this same list, so a caller's changes to
     * it change the row.
     */
    private RealmList<HomeItemEntry> defaultItems = new RealmList<>();

    public String getTitle() {
        return title;
    }

    public RealmList<HomeItemSort> getSort() {
        return sort;
    }

    public String getSource() {
        return source;
    }

    public String getFilter() {
        return filter;
    }

    public String getParams() {
        return params;
    }

    public RealmList<HomeItemEntry> getDefaultItems() {
        return defaultItems;
    }
}
