/*
 * Serializable model for one car owner-guide entry, built by DecodeApiUtility from a carOwnerList
 * element: an id, a name, a content type, a rank and a list of CarOwnerSection objects. A fresh
 * object has no null fields. Setters store whatever value they receive, null included.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Manu_Owner
 * 汽車主人內容
 */
public class Manu_Owner implements Serializable {
    String rapidId;
    String name;
    /**
     * Read from the carOwnerContType key; it stays empty when the JSON lacks that key.
     */
    String carOwnerContType;
    int rank;
    /**
     * The getter returns this same list, so changes made through it change the entry.
     * setCarOwnerSecList replaces the reference.
     */
    ArrayList<CarOwnerSection> carOwnerSecList;

    /**
     * Starts strings empty, rank at zero and the list empty, so getters return non-null values
     * until a setter is given null.
     */
    public Manu_Owner() {
        this.rapidId = "";
        this.name = "";
        this.carOwnerContType = "";
        this.rank = 0;
        this.carOwnerSecList = new ArrayList<CarOwnerSection>();
    }

    /**
     * @return rapidId
     */
    public String getRapidId() {
        return rapidId;
    }

    /**
     * @param rapidId 要設定的 rapidId
     */
    public void setRapidId(String rapidId) {
        this.rapidId = rapidId;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name 要設定的 name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return carOwnerContType
     */
    public String getCarOwnerContType() {
        return carOwnerContType;
    }

    /**
     * @param carOwnerContType 要設定的 carOwnerContType
     */
    public void setCarOwnerContType(String carOwnerContType) {
        this.carOwnerContType = carOwnerContType;
    }

    /**
     * @return rank
     */
    public int getRank() {
        return rank;
    }

    /**
     * @param rank 要設定的 rank
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * @return carOwnerSecList
     */
    public ArrayList<CarOwnerSection> getCarOwnerSecList() {
        return carOwnerSecList;
    }

    /**
     * @param carOwnerSecList 要設定的 carOwnerSecList
     */
    public void setCarOwnerSecList(ArrayList<CarOwnerSection> carOwnerSecList) {
        this.carOwnerSecList = carOwnerSecList;
    }
}
