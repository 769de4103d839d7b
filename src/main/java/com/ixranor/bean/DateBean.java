package com.ixranor.bean;

/**
 * A day of the calendar strip; TopCalenderAdapter only keeps it.
 */
public class DateBean {
}
