/*
 * Mutable holder for one NFC card entry: a boxed id, a name and a Long time, set through the
 * constructor or through the setters.
 */
package com.myapp.fzdt.bean;

/**
 * One NFC card entry (table NFCBEAN): its name and when it was added.
 */
public class NfcCard {

    private Long id;
    private String name;
    /**
     * A boxed Long, so a card built with the empty constructor has a null time until setTime runs.
     */
    private Long time;

    public NfcCard(Long id, String name, Long time) {
        this.id = id;
        this.name = name;
        this.time = time;
    }

    public NfcCard() {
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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
