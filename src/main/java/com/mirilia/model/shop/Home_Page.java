/*
 * Serializable container that carries the home page's HotGetadvData entries and Home_Hotel entries
 * as two lists in one object.
 */
package com.mirilia.model.shop;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页对象
 */
public class Home_Page implements Serializable {
    /**
     * Both lists are package-private and start null; the setters store the given list without
     * copying it.
     */
    ArrayList<HotGetadvData> datas;//首页实体对象
    ArrayList<Home_Hotel> hotels;//首页的酒店实体对象


    public ArrayList<HotGetadvData> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HotGetadvData> datas) {
        this.datas = datas;
    }

    public ArrayList<Home_Hotel> getHotels() {
        return hotels;
    }

    public void setHotels(ArrayList<Home_Hotel> hotels) {
        this.hotels = hotels;
    }

}
