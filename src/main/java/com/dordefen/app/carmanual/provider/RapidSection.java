/*
 * Serializable bean for one section of a quick-reference chapter. Its strings start as "" and its
 * content list starts empty. It is saved inside ManualCar with the favourites.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of a quick-reference chapter (Manu_Rapid) and its contents.
 */
public class RapidSection implements Serializable {
    String rapidId = "";
    String name = "";
    int rank = 0;
    /**
     * Holds the section's items in list order. Each getter returns this list itself, so changes
     * through it reach the saved bean.
     */
    ArrayList<RapidContent> rapidContList = new ArrayList<RapidContent>();

    public void setRapidId(String rapidId) {
        this.rapidId = rapidId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public ArrayList<RapidContent> getRapidContList() {
        return rapidContList;
    }

    public void setRapidContList(ArrayList<RapidContent> rapidContList) {
        this.rapidContList = rapidContList;
    }
}
