/*
 * Holds three independent strings, label, detail and extra, read and written through plain
 * accessors with no checks, so any of them may be null.
 */
package com.alrotix.relax.main.roblist.entity;

public class RobItemInfo {
    private String label;
    private String detail;
    private String extra;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
