package com.cyveria.wom;

import android.graphics.drawable.Drawable;

/** One share target: an installed app that takes the campaign's share text. */
public class Items {
    public Drawable icon;
    public String appname, packagename, classname;
    public int displayOrder;
    /** The colour for the app's label (the campaign's OfferDescriptionColor). */
    public int labelColor;

    public Items(Drawable icon, String appName, String packageName, String className, int displayOrder, int labelColor) {
        this.icon = icon;
        this.appname = appName;
        this.packagename = packageName;
        this.classname = className;
        this.displayOrder = displayOrder;
        this.labelColor = labelColor;
    }
}
