/*
 * Serializable card record with id, title, photo, price, validity, tutoring time, promo flags,
 * binding flags, grade type, exam id and a material list of strings. Every single value is text,
 * so price and times need parsing before use.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardBean implements Serializable {

    public String get_promo;
    public String card_class;
    public String description;
    public String bind_goods;
    public String is_spend;
    public String use_promo;
    public String price;
    public String tutor_time;
    public String grade_type;
    public String id;
    public String title;
    public String photo;
    public String valid_time;
    public String exam_id;
    public ArrayList<String> material;
}
