/*
 * Mutable holder for one expense entry, filled either through the all-fields constructor or
 * through the empty constructor plus setters. It has no behaviour beyond getters and setters.
 */
package com.myapp.fzdt.bean;

/**
 * One travel expense row of the account book (table ACCOUT_BOOK_BEAN).
 * name is the category (公交, 地铁, ...), date/time the picked "yyyy年MM月dd日" and "HH:mm" texts,
 * createTime when the row was saved.
 */
public class AccountBook {

    /**
     * A boxed Long, so an entry that has not yet been given an id can carry null.
     */
    private Long id;
    private String name;
    private String desc;
    private String date;
    private String time;
    /**
     * The amount as a primitive double, so it defaults to 0.0 and can never be null, unlike id and
     * createTime.
     */
    private double count;
    /**
     * A boxed Long that stays null for an instance built with the empty constructor until
     * setCreateTime is called.
     */
    private Long createTime;

    /**
     * Takes the fields in declaration order; date and time are stored as the given text and are
     * not parsed or checked here.
     */
    public AccountBook(Long id, String name, String desc, String date, String time, double count,
                       Long createTime) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.date = date;
        this.time = time;
        this.count = count;
        this.createTime = createTime;
    }

    public AccountBook() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
