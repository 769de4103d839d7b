/*
 * Holds a list of semesters, each with a code, a name and an isCheck selection flag.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class SemestersBean {
    public ArrayList<SemesterBean> semesters;

    public class SemesterBean {
        public String semestercode;
        public String semester;
        public boolean isCheck;
    }
}
