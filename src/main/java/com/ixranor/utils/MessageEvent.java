/*
 * Immutable EventBus payload pairing a tag that subscribers match on with one string value.
 */
package com.ixranor.utils;

/*EventBus传送数据实体类*/
public class MessageEvent {

    public final String tag;
    //这属性是我实际需要传递的数据 可以添加多个根据需要确定
    public final String number;

    public MessageEvent(String tag, String number) {
        this.tag = tag;
        this.number = number;
    }


}
