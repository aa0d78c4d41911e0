/*
 * Serializable model for one PDF entry of a product. DecodeApiUtility fills its id, description,
 * file and rank from a PDFList element. savePath and saveDirPath are not set during decoding and
 * stay empty until their setters are called. All fields start non-null, as empty strings or zero.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;

public class Manu_PDF implements Serializable {

    String PDFId;
    String description;
    String PDFFile;
    /**
     * Starts empty; unlike PDFFile, it is not read from the JSON.
     */
    String savePath;
    String saveDirPath;
    /**
     * Zero when the JSON rank is absent or null.
     */
    int rank;

    public Manu_PDF() {
        this.PDFId = "";
        this.description = "";
        this.PDFFile = "";
        this.savePath = "";
        this.saveDirPath = "";
        this.rank = 0;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * @return PDFId
     */
    public String getPDFId() {
        return PDFId;
    }

    /**
     * @param PDFId 要設定的 PDFId
     */
    public void setPDFId(String PDFId) {
        this.PDFId = PDFId;
    }

    /**
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description 要設定的 description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return PDFFile
     */
    public String getPDFFile() {
        return PDFFile;
    }

    /**
     * @param PDFFile 要設定的 PDFFile
     */
    public void setPDFFile(String PDFFile) {
        this.PDFFile = PDFFile;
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
}
