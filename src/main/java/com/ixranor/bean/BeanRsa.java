/*
 * Holds an expire value, a public key string and a level behind plain getters and setters that do
 * no checks. The two int fields read 0 and the key reads null until they are set.
 */
package com.ixranor.bean;

public class BeanRsa {
    private int expire;
    private String public_key;
    private int level;

    public int getExpire() {
        return expire;
    }

    public int getLevel() {
        return level;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }
}
