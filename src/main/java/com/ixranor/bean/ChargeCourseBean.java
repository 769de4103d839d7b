/*
 * Extends BaseBean and so inherits state. It adds a list of classify id/title pairs and a data
 * list of FreeCourseBean courses.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class ChargeCourseBean extends BaseBean{

    public ArrayList<FreeCourseclassifyBean> classify;
    public ArrayList<FreeCourseBean> data;

    public class FreeCourseclassifyBean {

        public String id;
        public String title;
    }
}
