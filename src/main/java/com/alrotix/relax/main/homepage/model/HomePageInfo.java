/*
 * Plain data holder for one home page entry with four text fields (heading, summary, label,
 * detail); each has its own getter and setter that do no checks, so any field may be null.
 */
package com.alrotix.relax.main.homepage.model;

public class HomePageInfo {
    private String heading;
    private String summary;
    private String label;
    private String detail;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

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
}
