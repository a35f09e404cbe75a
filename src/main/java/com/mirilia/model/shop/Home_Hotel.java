/*
 * Serializable hotel entry for the home page: a hotel id, the nameeng text, picture names and a
 * star count, each stored and returned as set.
 */
package com.mirilia.model.shop;

import java.io.Serializable;

public class Home_Hotel implements Serializable {
    
    private String hotelid;
    private String nameeng;
    private String picnames;
    /**
     * Primitive int, so a hotel whose star count was never set reports 0.
     */
    private int star;
    
    public String getHotelid() {
        return hotelid;
    }
    
    public String getNameeng() {
        return nameeng;
    }
    
    public String getPicnames() {
        return picnames;
    }
    
    public int getStar() {
        return star;
    }
    
    public void setHotelid(String hotelid) {
        this.hotelid = hotelid;
    }
    
    public void setNameeng(String nameeng) {
        this.nameeng = nameeng;
    }
    
    public void setPicnames(String picnames) {
        this.picnames = picnames;
    }
    
    public void setStar(int star) {
        this.star = star;
    }
}
