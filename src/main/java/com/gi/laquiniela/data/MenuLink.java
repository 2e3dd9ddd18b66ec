/*
 * Holds one side-menu link as Gson reads it from the config: a name, a link, a scheme, a package,
 * an icon, a section and three flags, each exposed through a plain getter.
 */
package com.gi.laquiniela.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A link of the side menu, as the config gives it; only active ones are shown.
 */
public class MenuLink {

    @Expose
    private String name;
    @Expose
    private String link;
    @Expose
    private String scheme;
    /**
     * The JSON key is "package", which is a Java keyword, so the field takes another name and its
     * getter is getPackage.
     */
    @Expose
    @SerializedName("package")
    private String packageName;
    @Expose
    private String icon;
    @Expose
    private String section;
    /**
     * These flags are Boolean objects, so a flag missing from the JSON stays null and must be
     * checked before unboxing.
     */
    @Expose
    private Boolean active;
    @Expose
    private Boolean innerAndroid;
    @Expose
    private Boolean innerIPhone;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPackage() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getSection() {
        return section;
    }

    public Boolean getActive() {
        return active;
    }

    public Boolean getInnerAndroid() {
        return innerAndroid;
    }

    public Boolean getInnerIPhone() {
        return innerIPhone;
    }
}
