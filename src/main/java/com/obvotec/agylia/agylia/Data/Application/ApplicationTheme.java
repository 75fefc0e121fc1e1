package com.obvotec.agylia.agylia.Data.Application;

import com.obvotec.agylia.agylia.util.ColorParsing;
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

    public boolean hasPrimaryColor() {
        return primaryColor != null;
    }

    /** The primary colour as a colour int, or null when the theme has none. */
    public Integer getPrimaryColorInt() {
        return primaryColor == null ? null : ColorParsing.INSTANCE.ParseRGBA(primaryColor);
    }
}
