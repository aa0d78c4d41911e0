/*
 * A serializable record of one car type: an ID, a name, a belongType value, two small image
 * strings and a rank. Each string field starts non-null, and the rank starts at 0.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;

public class CarTypeData implements Serializable{
    String typeID = "";
    String typeName = "";
    /**
     * Unlike the other strings, this defaults to "1" rather than empty.
     */
    String belongType = "1";
    /**
     * Held as a separate string from savePathSmallImag, and each has its own getter and setter.
     */
    String httpSmallImag = "";
    String savePathSmallImag = "";
    int rank = 0;

    public String getSavePathSmallImag() {
        return savePathSmallImag;
    }

    public void setSavePathSmallImag(String savePathSmallImag) {
        this.savePathSmallImag = savePathSmallImag;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getBelongType() {
        return belongType;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public String getHttpSmallImag() {
        return httpSmallImag;
    }

    public void setHttpSmallImag(String httpSmallImag) {
        this.httpSmallImag = httpSmallImag;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
