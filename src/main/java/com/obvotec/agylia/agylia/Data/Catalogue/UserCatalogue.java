/*
 * Holds the stored catalogue as a Realm record with two lists, items and categories, both starting
 * empty and handed out by reference for callers to fill.
 */
package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The learner's catalogue as it is downloaded and stored.
 */
public class UserCatalogue extends RealmObject {
    private RealmList<CatalogueItem> items = new RealmList<>();
    private RealmList<Category> categories = new RealmList<>();

    public RealmList<CatalogueItem> getItems() {
        return items;
    }

    public RealmList<Category> getCategories() {
        return categories;
    }
}
