/*
 * A serializable container for a version number, a download count and the list of CarType entries.
 * The version and count start at 0 and the list starts empty, so a new instance never holds nulls.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class CarBooks implements Serializable{
    Long version = 0L;
    int downloadNum = 0;
    ArrayList<CarType> carTypeList = new ArrayList<CarType>();

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public ArrayList<CarType> getCarTypeList() {
        return carTypeList;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the passed list show
     * up here.
     */
    public void setCarTypeList(ArrayList<CarType> carTypeList) {
        this.carTypeList = carTypeList;
    }
}
