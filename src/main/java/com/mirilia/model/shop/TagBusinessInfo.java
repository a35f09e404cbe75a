/*
 * Plain holder for a business tag: an int id, a name, a picture name, pfType, a star count and a
 * type text, each exposed by a getter and setter with no checks.
 */
package com.mirilia.model.shop;

public class TagBusinessInfo {

    private int businessId;
    private String name;
    private String picName;
    /**
     * pfType and star are primitives, so an unset value reads 0; this class gives no meaning to
     * their numbers.
     */
    private int pfType;
    private int star;
    private String type;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public int getPfType() {
        return pfType;
    }

    public void setPfType(int pfType) {
        this.pfType = pfType;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
