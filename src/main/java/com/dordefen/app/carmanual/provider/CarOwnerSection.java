/*
 * A serializable data holder for one section: a name, an image file, a rank, a save path, a scale
 * flag and a list of CarOwnerThird entries. Every string field starts as an empty string rather
 * than null, the rank starts at 0 and scalePic starts false.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class CarOwnerSection implements Serializable {

    String rapidId = "";
    String name = "";
    String imgFile = "";
    int rank = 0;
    /**
     * Starts empty, and the getter hands out the live list, so callers can add entries in place.
     */
    ArrayList<CarOwnerThird> carOwnerThirdList = new ArrayList<CarOwnerThird>();

    /**
     * Kept apart from imgFile, so both values can be held at once.
     */
    String savePath = "";

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    boolean scalePic = false;

    public boolean isScalePic() {
        return scalePic;
    }

    public void setScalePic(boolean scalePic) {
        this.scalePic = scalePic;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getRapidId() {
        return rapidId;
    }

    public void setRapidId(String rapidId) {
        this.rapidId = rapidId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgFile() {
        return imgFile;
    }

    public void setImgFile(String imgFile) {
        this.imgFile = imgFile;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public ArrayList<CarOwnerThird> getCarOwnerThirdList() {
        return carOwnerThirdList;
    }

    public void setCarOwnerThirdList(ArrayList<CarOwnerThird> carOwnerThirdList) {
        this.carOwnerThirdList = carOwnerThirdList;
    }
}
