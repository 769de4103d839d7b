package com.ixranor.bean;

/**
 * Answer of the SMS block check and of the slide check: state.status "1" lets the code go out,
 * "1005" asks for the slide check; data carries its timeStamp and randomStr.
 */
public class OneRegCodeBean {
    public StateBean state;
    public DataBean data;

    public StateBean getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class StateBean {
        public String status;

        public String getStatus() {
            return status;
        }
    }

    public static class DataBean {
        public String timeStamp;
        public String randomStr;

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getRandomStr() {
            return randomStr;
        }
    }
}
