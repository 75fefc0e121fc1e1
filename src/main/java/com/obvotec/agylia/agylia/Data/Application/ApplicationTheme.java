package com.obvotec.agylia.agylia.Data.Application;

import io.realm.RealmObject;

/**
 * The tenant's theme.
 */
public class ApplicationTheme extends RealmObject {
    /** RGBA text. */
    private String primaryColor;

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public boolean hasPrimaryColor() {
        return primaryColor != null;
    }
}
