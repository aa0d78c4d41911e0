/*
 * Serializable model for one owner quick-guide entry, built by DecodeApiUtility from a
 * carOwnerRapidList element: an id, a name, a content type, a rank and a list of OwnerRapidSection
 * objects. The constructor makes every field non-null: empty strings, zero rank and an empty list.
 * The decoder overwrites each field, using the same empty defaults where the JSON lacks a value.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Manu_OwnerRapid
 * 汽車主人進入的手冊
 */
public class Manu_OwnerRapid implements Serializable {
    String rapidId;
    String name;
    String carOwnerContType;
    /**
     * Stored exactly as read from the JSON; the decoder does not sort entries by it.
     */
    int rank;
    /**
     * Returned by reference from the getter. The decoder replaces it with a fully built list
     * through setOwnerRapidSecList.
     */
    ArrayList<OwnerRapidSection> ownerRapidSecList;

    public Manu_OwnerRapid() {
        this.rapidId = "";
        this.name = "";
        this.carOwnerContType = "";
        this.rank = 0;
        this.ownerRapidSecList = new ArrayList<OwnerRapidSection>();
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
     * @return ownerRapidSecList
     */
    public ArrayList<OwnerRapidSection> getOwnerRapidSecList() {
        return ownerRapidSecList;
    }

    /**
     * @param ownerRapidSecList 要設定的 ownerRapidSecList
     */
    public void setOwnerRapidSecList(ArrayList<OwnerRapidSection> ownerRapidSecList) {
        this.ownerRapidSecList = ownerRapidSecList;
    }
}
