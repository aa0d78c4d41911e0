/*
 * Serializable bean for one product video. It is kept in ManualCar's video list and saved with the
 * favourites, and every string starts as "", never null.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;

/**
 * One video of a product. savePath stays "" until Act_Manual_Video has downloaded the file.
 */
public class Manu_Video implements Serializable {
    String videoId = "";
    String description = "";
    String videoFile = "";
    /**
     * Only a setter exists, so the rank is carried along only as part of the serialized bean.
     */
    int rank = 0;
    String savePath = "";

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
