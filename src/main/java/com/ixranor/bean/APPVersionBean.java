package com.ixranor.bean;

/**
 * The app version file (android/version.xml) as xml.CheckUpdateHlr reads it: one field per tag.
 * updates carries literal "\n" pairs that the update dialog turns into line breaks.
 */
public class APPVersionBean {
    public String version;
    public String versionnumber;
    public String path;
    public String description;
    public String forceupdate;
    public String updates;

    public String getVersion() {
        return version;
    }

    public String getVersionnumber() {
        return versionnumber;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public String getupdates() {
        return updates;
    }
}
