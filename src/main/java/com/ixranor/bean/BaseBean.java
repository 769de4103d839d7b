/*
 * Base class with one nested State holding loginstate and need_login as strings. Its totalpage is
 * an int and stays 0 unless set.
 */
package com.ixranor.bean;

public class BaseBean {
    public State state;

    public class State{
        public String loginstate;
        public int totalpage;
        public String need_login;
    }
}
