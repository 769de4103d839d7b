/*
 * Serializable holder of one string field, ddd. Its toString only defers to Object's version, so
 * ddd is not printed.
 */
package com.ixranor.bean;

import java.io.Serializable;

public class AgencyCardBean implements Serializable {
    public String ddd;

    @Override
    public String toString() {
        return super.toString();
    }
}
