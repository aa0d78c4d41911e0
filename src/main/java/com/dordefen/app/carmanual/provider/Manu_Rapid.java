/*
 * Serializable model for one quick-guide entry of a product: an id, a name, a rank and a
 * RapidSection list, which DecodeApiUtility fills from a rapidList element. videoFile, savePath
 * and scalePic are not read from the JSON. After decoding they keep their constructor values,
 * empty strings and false. Every string and the list start non-null.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Manu_Rapid
 * 手冊
 */
public class Manu_Rapid implements Serializable {

    String rapidId;
    String name;
    String videoFile;
    int rank;
    String savePath;
    /**
     * False until setScalePic is called; the decoder never sets it.
     */
    boolean scalePic;
    /**
     * The getter returns this list itself. setRapidSecList swaps the reference, which is what the
     * decoder does once all sections are built.
     */
    ArrayList<RapidSection> rapidSecList;

    /**
     * rank starts at zero and every string starts empty, so a fresh entry reads as blank rather
     * than null.
     */
    public Manu_Rapid() {
        this.rapidId = "";
        this.name = "";
        this.videoFile = "";
        this.savePath = "";
        this.rank = 0;
        this.scalePic = false;
        this.rapidSecList = new ArrayList<RapidSection>();
    }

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
     * @return videoFile
     */
    public String getVideoFile() {
        return videoFile;
    }

    /**
     * @param videoFile 要設定的 videoFile
     */
    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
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
     * @return rapidSecList
     */
    public ArrayList<RapidSection> getRapidSecList() {
        return rapidSecList;
    }

    /**
     * @param rapidSecList 要設定的 rapidSecList
     */
    public void setRapidSecList(ArrayList<RapidSection> rapidSecList) {
        this.rapidSecList = rapidSecList;
    }
}
