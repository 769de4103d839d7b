/*
 * Holds a list of versions, each with a version name, a version code and an isCheck selection
 * flag.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class VersionsBean {

    public ArrayList<VersionBean> versions;

    public class VersionBean {
        public String version;
        public String versioncode;
        public boolean isCheck;
    }
}
