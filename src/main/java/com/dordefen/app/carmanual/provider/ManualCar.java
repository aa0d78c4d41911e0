/*
 * Serializable bean for one product's manual. MyApplication saves the whole graph with Java
 * serialization as part of the favourites. Every field type must therefore stay Serializable.
 * Changing a field's type or the class can make stored favourites fail to load, and the list in
 * memory is then kept. Each getter returns its field itself, so callers changing a returned list
 * change this manual.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product's owner's manual: the car type it belongs to, its pictures on the server (http*)
 * and, once saved into the favourites by ManualCarProcess, on disk (savePath*, saveDirPath with
 * a trailing separator), and its PDF, video, quick-reference, owner and must-know lists.
 * downloadNum is the number of pictures that a download fetches.
 */
public class ManualCar implements Serializable {
    /**
     * Its type name and the action together make the index screen's title.
     */
    CarTypeData carTypeDate = new CarTypeData();
    /**
     * Passed on as product_ID to the quick-reference, must-know and video screens.
     */
    String productId = "";
    String action = "";
    String version = "";
    /**
     * Set only; no getter reads it.
     */
    int rank = 0;
    String httpSmallImg = "";
    String httpBigImg = "";
    String savePathSmallImag = "";
    /**
     * The index screen decodes this file for its big picture. It is "" until the manual is saved.
     */
    String savePathBigllImag = "";
    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    String saveDirPath = "";
    int downloadNum = 0;
    /**
     * Only a setter exists here; no getter hands the PDF list out.
     */
    ArrayList<Manu_PDF> arrayListManuPDF = new ArrayList<Manu_PDF>();
    ArrayList<Manu_Video> arrayListManualVideo = new ArrayList<Manu_Video>();
    ArrayList<Manu_Rapid> arrayListManualRapid = new ArrayList<Manu_Rapid>();
    /**
     * Its order is the order of the index rows, and OWNER_POSI is an index into it.
     */
    ArrayList<Manu_Owner> arrayListManualOwner = new ArrayList<Manu_Owner>();
    /**
     * The index search walks this list, and the first number of each search result is an index
     * into it.
     */
    ArrayList<Manu_OwnerRapid> arrayListManualOwnerRapid = new ArrayList<Manu_OwnerRapid>();

    public CarTypeData getCarTypeDate() {
        return carTypeDate;
    }

    public void setCarTypeDate(CarTypeData carTypeDate) {
        this.carTypeDate = carTypeDate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getHttpSmallImg() {
        return httpSmallImg;
    }

    public void setHttpSmallImg(String httpSmallImg) {
        this.httpSmallImg = httpSmallImg;
    }

    public String getHttpBigImg() {
        return httpBigImg;
    }

    public void setHttpBigImg(String httpBigImg) {
        this.httpBigImg = httpBigImg;
    }

    public String getSavePathSmallImag() {
        return savePathSmallImag;
    }

    public void setSavePathSmallImag(String savePathSmallImag) {
        this.savePathSmallImag = savePathSmallImag;
    }

    public String getSavePathBigllImag() {
        return savePathBigllImag;
    }

    public void setSavePathBigllImag(String savePathBigllImag) {
        this.savePathBigllImag = savePathBigllImag;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setArrayListManuPDF(ArrayList<Manu_PDF> arrayListManuPDF) {
        this.arrayListManuPDF = arrayListManuPDF;
    }

    public ArrayList<Manu_Video> getArrayListManualVideo() {
        return arrayListManualVideo;
    }

    public void setArrayListManualVideo(ArrayList<Manu_Video> arrayListManualVideo) {
        this.arrayListManualVideo = arrayListManualVideo;
    }

    public ArrayList<Manu_Rapid> getArrayListManualRapid() {
        return arrayListManualRapid;
    }

    public void setArrayListManualRapid(ArrayList<Manu_Rapid> arrayListManualRapid) {
        this.arrayListManualRapid = arrayListManualRapid;
    }

    public ArrayList<Manu_Owner> getArrayListManualOwner() {
        return arrayListManualOwner;
    }

    public void setArrayListManualOwner(ArrayList<Manu_Owner> arrayListManualOwner) {
        this.arrayListManualOwner = arrayListManualOwner;
    }

    public ArrayList<Manu_OwnerRapid> getArrayListManualOwnerRapid() {
        return arrayListManualOwnerRapid;
    }

    public void setArrayListManualOwnerRapid(ArrayList<Manu_OwnerRapid> arrayListManualOwnerRapid) {
        this.arrayListManualOwnerRapid = arrayListManualOwnerRapid;
    }
}
