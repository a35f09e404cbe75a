/*
 * Write-only holder for one contact attribute: type code, label, value, sort order, extra text and
 * a head picture path. Each field starts at null or 0 and changes only through its setter.
 */
package com.mirilia.model.contacts;

public class ContactAttributes {
    private int typeCode;
    private String label;
    private String value;
    private int order;
    private String extra;
    private String headPic;

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
