/*
 * EventBus payload carrying a tag, a list of strings, and title, cover path, id and stream fields.
 * The constructor keeps the list reference as passed, so later changes by the sender show through.
 */
package com.ixranor.utils;

import java.util.List;

/*EventBus传送数据实体类*/
public class MessageEventArray {

    public String tag;
    public String stream,title, cover_path, id;
    public List<String> arrayList;

    //这属性是我实际需要传递的数据 可以添加多个根据需要确定

    public MessageEventArray(String tag, List<String> arrayList, String title, String cover_path, String id, String stream) {
        this.tag = tag;
        this.arrayList = arrayList;
        this.title = title;
        this.cover_path = cover_path;
        this.id = id;
        this.stream = stream;
    }


}
