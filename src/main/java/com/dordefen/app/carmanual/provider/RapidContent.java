package com.dordefen.app.carmanual.provider;

import java.io.Serializable;

/**
 * One content item (text, picture or video) of a quick-reference section; the owner-manual and
 * must-know contents share its fields.
 * Strings start as "", so getters return null only after a setter was given null.
 */
public class RapidContent implements Serializable {
    String contType = "";
    String contText = "";
    String imgFile = "";
    String description = "";
    int rank = 0;
    String savePath = "";
    boolean scalePic = false;

    public String getContType() {
        return contType;
    }

    public void setContType(String contType) {
        this.contType = contType;
    }

    public String getContText() {
        return contText;
    }

    public void setContText(String contText) {
        this.contText = contText;
    }

    public String getImgFile() {
        return imgFile;
    }

    public void setImgFile(String imgFile) {
        this.imgFile = imgFile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public boolean isScalePic() {
        return scalePic;
    }

    public void setScalePic(boolean scalePic) {
        this.scalePic = scalePic;
    }
}
