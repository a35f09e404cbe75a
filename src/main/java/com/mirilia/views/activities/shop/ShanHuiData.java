package com.mirilia.views.activities.shop;

import com.mirilia.model.shop.ShanHui;

import java.util.ArrayList;

/**
 * Holds one ShanHui together with a list of ShanHui items and returns both through getters; the
 * constructor keeps the given list reference and getShanHuiList returns it.
 */
class ShanHuiData {
    ShanHui shanHui;
    ArrayList<ShanHui> shanHuiList;

    public ShanHuiData(ShanHui shanHui, ArrayList<ShanHui> shanHuiList) {
        this.shanHui = shanHui;
        this.shanHuiList = shanHuiList;
    }

    public ShanHui getShanHui() {
        return this.shanHui;
    }

    public ArrayList<ShanHui> getShanHuiList() {
        return this.shanHuiList;
    }
}
