/*
 * TeacherBean is nested inside DataBean as a static class, so its full name is
 * HomeworkBean.DataBean.TeacherBean; neither outer class has fields. Each getter just returns its
 * public String field.
 */
package com.ixranor.bean;

/**
 * Teachers' works; only the teacher entry type is used (WorkGridViewAdapter).
 */
public class HomeworkBean {
    public static class DataBean {
        public static class TeacherBean {
            public String name;
            public String teach_time;
            public String picture;

            public String getName() {
                return name;
            }

            public String getTeach_time() {
                return teach_time;
            }

            public String getPicture() {
                return picture;
            }
        }
    }
}
