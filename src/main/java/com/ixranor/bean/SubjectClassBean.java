/*
 * Serializable holder of title, style, subject, grade and type strings.
 */
package com.ixranor.bean;

import java.io.Serializable;

public class SubjectClassBean implements Serializable{

    public String title;
    public String style;
    public String subject;
    public String grade;
    public String type;

}
