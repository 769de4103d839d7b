/*
 * List of grade name/code pairs, each with an isCheck flag that defaults to false.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class GradesBean {

    public ArrayList<GradeBean> grades;

    public class GradeBean {

        public String grade;
        public String gradecode;
        public boolean isCheck;
    }
}
