package com.ixranor.bean;

/**
 * Answer of the mic-queue join (trtc_action.php): message "success" or "wasRegistered" when joined,
 * otherwise chinese_message tells why.
 */
public class AddBean {
    public String message;
    public String chinese_message;

    public String getMessage() {
        return message;
    }

    public String getChinese_message() {
        return chinese_message;
    }
}
