package com.ixranor.bean;

/**
 * A live session open for listening in: total "1" when one was found, otherwise message says why.
 */
public class GetToListenBean {
    public String total;
    public String message;
    public DataBean data;

    public String getTotal() {
        return total;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String ask_id;
        public String stream;
        public String star_name;

        public String getId() {
            return id;
        }

        public String getAsk_id() {
            return ask_id;
        }

        public String getStream() {
            return stream;
        }

        public String getStar_name() {
            return star_name;
        }
    }
}
