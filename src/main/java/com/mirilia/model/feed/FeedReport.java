/*
 * Gathers a report's type, reason and content through three setters; values start null or zero and
 * nothing here validates them.
 */
package com.mirilia.model.feed;

public class FeedReport {

    private int reportType;

    private String reportReason;

    private String reportContent;

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

}
