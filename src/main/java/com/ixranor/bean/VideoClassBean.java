/*
 * Extends BaseBean with a list of DataListClass entries, each carrying a title, type and type_tag,
 * an image, a locnumber and several url strings.
 */
package com.ixranor.bean;

import java.util.List;

public class VideoClassBean extends BaseBean {

    public List<DataListClass> data_list;

    public class DataListClass {

        public String title;
        public String title_url;
        public String type;
        public String image;
        public String locnumber;
        public String api_url;
        public String list_url;
        public String type_tag;
        public String content_url;
    }
}
