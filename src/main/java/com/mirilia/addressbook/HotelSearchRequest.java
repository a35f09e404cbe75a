package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.response.HotelPage;
import com.mirilia.utils.TaskThread;

/**
 * One page of hotel search (GETJLHOTELDATA) through RemoteApi.getHotelDataList. Sends what 1 with
 * the HotelPage in obj when it carries a hotel list, otherwise what 0.
 */
public class HotelSearchRequest extends TaskThread {
    private String checkInDate;
    private String checkOutDate;
    private String orderBy;
    private String cityId;
    private String zoneId;
    private String currency;
    private String minPrice;
    private String maxPrice;
    private String star;
    private String cursor;
    private String hotelName;
    private int rows;

    public HotelSearchRequest(String checkInDate, String checkOutDate, String orderBy, String cityId,
            String zoneId, String currency, String minPrice, String maxPrice, String star, String cursor,
            String hotelName, int rows, Handler handler) {
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.orderBy = orderBy;
        this.cityId = cityId;
        this.zoneId = zoneId;
        this.currency = currency;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.star = star;
        this.cursor = cursor;
        this.hotelName = hotelName;
        this.rows = rows;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        HotelPage page = RemoteApi.getHotelDataList(checkInDate, checkOutDate, orderBy, cityId, zoneId,
                currency, minPrice, maxPrice, star, cursor, hotelName, rows);
        msg.obj = page;
        msg.what = page.getHotels() != null ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
