/*
 * Serializable bean for one section of a driver must-know entry. Its strings start as "" and its
 * content list starts empty. The whole graph is saved with the favourites.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of a driver must-know entry (Manu_OwnerRapid) and its contents.
 */
public class OwnerRapidSection implements Serializable {
    String rapidId = "";
    String name = "";
    int rank = 0;
    /**
     * The index search reads each item's type and text in this order. The section's position in
     * its entry's list becomes the second number of a search result.
     */
    ArrayList<OwnerRapidContent> rapidContList = new ArrayList<OwnerRapidContent>();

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

    public ArrayList<OwnerRapidContent> getRapidContList() {
        return rapidContList;
    }

    public void setRapidContList(ArrayList<OwnerRapidContent> rapidContList) {
        this.rapidContList = rapidContList;
    }
}
