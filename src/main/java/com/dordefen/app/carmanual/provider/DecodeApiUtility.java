/*
 * Parses a JSON text into a CarBooks tree: car types, each type's products, and each product's
 * PDF, video, quick-guide and owner-guide lists, with one model object built for each JSON object,
 * depth first. Any field that is missing or JSON null gets a default: an empty string, zero, or a
 * ConstantConfig constant. As a result, no string set here is null. Two image counters run during
 * the walk: one counts car type thumbnails and is stored on CarBooks, and one per product is
 * stored on its ManualCar. The whole parse sits in one try block, so a failure is logged and the
 * car type list is never attached.
 */
package com.dordefen.app.carmanual.provider;

import android.util.Log;

import com.dordefen.app.carmanual.config.ConstantConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing ConstantConfig lets the code use CARTPE_CAR and CONTENT_TEXT unqualified as
 * defaults. The class has no fields, so an instance keeps no state between calls.
 */
public class DecodeApiUtility implements ConstantConfig {

    /**
     * Returns a CarBooks that is never null, even when readTxt cannot be parsed. Callers must
     * inspect its content to detect failure, because JSON errors are caught here and only logged.
     * mActivity is read only for the application's UI width and height factors, which scale
     * owner-guide coordinates.
     */
    public CarBooks eCarBooks(BaseAppCompatActivity mActivity, String readTxt) {
        // Created before the try so that both exits return the same object. On failure it holds
        // only what was set before the error, which is at most the version, because the car type
        // list and the count are attached only at the end.
        CarBooks carBooks = new CarBooks();
        // Counts car types whose stored smallImg is non-empty. Product images are counted per
        // product and are never added to this total. Example: three types with smallImg "a.png",
        // "" and absent give 1.
        int downloadNum = 0;

        // This runs outside the try, so a null mActivity, mApplication or UI data throws to the
        // caller instead of being logged. The test is exact float equality: only a factWidth of
        // exactly 1.0F leaves x coordinates unscaled.
        Boolean ifUnitScale = (mActivity.mApplication.getuIData().getFactWidth() == 1.0F);

        // Filled type by type and handed to carBooks only after every type is parsed. An exception
        // partway through therefore leaves carBooks without any of the types built so far.
        ArrayList<CarType> carTypeList = new ArrayList<CarType>();
        try {

            // Malformed text throws JSONException here, and the catch below reduces it to a log
            // line. The newVersion read next becomes 0 when the key is absent or null; a
            // non-numeric value makes getLong throw and ends the parse.
            JSONObject rootJson = new JSONObject(readTxt);
            //newVersion
            if (rootJson.isNull("newVersion"))
                carBooks.setVersion(0L);
            else
                carBooks.setVersion((rootJson.getLong("newVersion")));
            //carTypeList
            JSONArray carTypeJsonList; //data
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // yields an empty array and the loop runs zero times. A present value that is not an
            // array fails the cast with ClassCastException, which the catch also absorbs. Every
            // list below follows this same pattern.
            if (rootJson.isNull("carTypeList"))
                carTypeJsonList = new JSONArray();
            else
                carTypeJsonList = (JSONArray) rootJson.get("carTypeList");
            // Types keep their JSON array order. rank is stored on each type, but nothing here
            // sorts by it.
            for (int ctl = 0; ctl < carTypeJsonList.length(); ctl++) {
                CarType mCarType = new CarType();
                // An element that is not a JSON object fails this cast and aborts the whole parse,
                // not just this type.
                JSONObject jsonObjectCarType = (JSONObject) carTypeJsonList.get(ctl);
                //typeId
                if (jsonObjectCarType.isNull("typeId"))
                    mCarType.getCarTypeData().setTypeID("");
                else
                    mCarType.getCarTypeData().setTypeID((jsonObjectCarType.getString("typeId")));
                //typeName
                if (jsonObjectCarType.isNull("typeName"))
                    mCarType.getCarTypeData().setTypeName("");
                else
                    mCarType.getCarTypeData().setTypeName((jsonObjectCarType.getString("typeName")));
                //belongType
                if (jsonObjectCarType.isNull("belongType"))
                    mCarType.getCarTypeData().setBelongType(CARTPE_CAR); //default 1
                else
                    mCarType.getCarTypeData().setBelongType((jsonObjectCarType.getString("belongType")));

                //smallImg
                if (jsonObjectCarType.isNull("smallImg"))
                    mCarType.getCarTypeData().setHttpSmallImag("");
                else
                    mCarType.getCarTypeData().setHttpSmallImag((jsonObjectCarType.getString("smallImg")));
                //rank
                if (jsonObjectCarType.isNull("rank"))
                    mCarType.getCarTypeData().setRank(0);
                else
                    mCarType.getCarTypeData().setRank((jsonObjectCarType.getInt("rank")));

                // Tests the stored value, so an absent key, a JSON null (both stored as "") and an
                // explicit empty string are all skipped by the count.
                if (!mCarType.getCarTypeData().getHttpSmallImag().equals("")) //not empty
                    downloadNum++;

                //productList
                JSONArray productJsonList; //data
                // A type with no productList still gets added, with an empty product list.
                if (jsonObjectCarType.isNull("productList"))
                    productJsonList = new JSONArray();
                else
                    productJsonList = (JSONArray) jsonObjectCarType.get("productList");

                ArrayList<ManualCar> arrayList = new ArrayList<ManualCar>();
                // Each product becomes one ManualCar, in array order; all its nested lists are
                // parsed before it is added to arrayList.
                for (int pl = 0; pl < productJsonList.length(); pl++) {
                    ManualCar mManualCar = new ManualCar();
                    // Runs before any product field is set. The car type's own fields were all
                    // filled above, so the product receives finished type data.
                    mManualCar.setCarTypeDate(mCarType.getCarTypeData());
                    // As with types, a non-object product element fails the cast and ends the
                    // parse.
                    JSONObject jsonObjectProduct = (JSONObject) productJsonList.get(pl);
                    //productId
                    if (jsonObjectProduct.isNull("productId"))
                        mManualCar.setProductId("");
                    else
                        mManualCar.setProductId((jsonObjectProduct.getString("productId")));
                    //action
                    if (jsonObjectProduct.isNull("action"))
                        mManualCar.setAction("");
                    else
                        mManualCar.setAction((jsonObjectProduct.getString("action")));
                    //version
                    if (jsonObjectProduct.isNull("version"))
                        mManualCar.setVersion("");
                    else
                        mManualCar.setVersion((jsonObjectProduct.getString("version")));
                    //rank
                    if (jsonObjectProduct.isNull("rank"))
                        mManualCar.setRank(0);
                    else
                    mManualCar.setRank((jsonObjectProduct.getInt("rank")));

                    // Per-product image count. It restarts at zero for each product and is stored
                    // with setDownloadNum once all of that product's lists are walked. Example:
                    // smallImg and bigImg both present, two quick-guide contents with an imgFile
                    // and one owner section with an imgFile give 5.
                    int tmpNum = 0;

                    //smallImg
                    if (jsonObjectProduct.isNull("smallImg"))
                        mManualCar.setHttpSmallImg("");
                    else
                    {
                        mManualCar.setHttpSmallImg((jsonObjectProduct.getString("smallImg")));
                        // Counted whenever the smallImg key is present and not null, even if its
                        // value is an empty string. The content counters below instead test the
                        // stored text.
                        tmpNum++;
                    }
                    //bigImg
                    if (jsonObjectProduct.isNull("bigImg"))
                        mManualCar.setHttpBigImg("");
                    else
                    {
                        mManualCar.setHttpBigImg((jsonObjectProduct.getString("bigImg")));
                        // Same rule as smallImg: a present, non-null bigImg counts once, whatever
                        // its text.
                        tmpNum++;
                    }
                    //PDFList
                    JSONArray PDFJsonList; //data
                    // PDF entries are read next; like videos, they add nothing to tmpNum.
                    if (jsonObjectProduct.isNull("PDFList"))
                        PDFJsonList = new JSONArray();
                    else
                        PDFJsonList = (JSONArray) jsonObjectProduct.get("PDFList");

                    ArrayList<Manu_PDF> ManuPDFArrayList = new ArrayList<Manu_PDF>();
                    // Each PDF element must be a JSON object; rank uses getInt, so a non-numeric
                    // rank aborts the parse.
                    for (int pf = 0; pf < PDFJsonList.length(); pf++) {
                        JSONObject jsonObjectPDF = (JSONObject) PDFJsonList.get(pf);
                        Manu_PDF mManuPDF = new Manu_PDF();
                        //PDFId
                        if (jsonObjectPDF.isNull("PDFId"))
                            mManuPDF.setPDFId("");
                        else
                            mManuPDF.setPDFId((jsonObjectPDF.getString("PDFId")));
                        //description
                        if (jsonObjectPDF.isNull("description"))
                            mManuPDF.setDescription("");
                        else
                            mManuPDF.setDescription((jsonObjectPDF.getString("description")));
                        //PDFFile
                        if (jsonObjectPDF.isNull("PDFFile"))
                            mManuPDF.setPDFFile("");
                        else
                            mManuPDF.setPDFFile((jsonObjectPDF.getString("PDFFile")));
                        //rank
                        if (jsonObjectPDF.isNull("rank"))
                            mManuPDF.setRank(0);
                        else {
                            mManuPDF.setRank((jsonObjectPDF.getInt("rank")));
                        }
                        // Added only after all four fields are set, keeping the order of PDFList.
                        ManuPDFArrayList.add(mManuPDF);
                    }
                    // The finished list replaces the product's PDF list in one call.
                    mManualCar.setArrayListManuPDF(ManuPDFArrayList);
                    //videoList
                    JSONArray videoJsonList; //data
                    // Videos follow the same default-to-empty pattern; an absent videoList gives
                    // the product an empty video list.
                    if (jsonObjectProduct.isNull("videoList"))
                        videoJsonList = new JSONArray();
                    else
                        videoJsonList = (JSONArray) jsonObjectProduct.get("videoList");

                    ArrayList<Manu_Video> ManuVideoArrayList = new ArrayList<Manu_Video>();
                    // Video entries carry id, description, file and rank, and no image is counted
                    // for them.
                    for (int vl = 0; vl < videoJsonList.length(); vl++) {
                        JSONObject jsonObjectVideo = (JSONObject) videoJsonList.get(vl);
                        Manu_Video mManuVideo = new Manu_Video();
                        //videoId
                        if (jsonObjectVideo.isNull("videoId"))
                            mManuVideo.setVideoId("");
                        else
                            mManuVideo.setVideoId((jsonObjectVideo.getString("videoId")));
                        //description
                        if (jsonObjectVideo.isNull("description"))
                            mManuVideo.setDescription("");
                        else
                            mManuVideo.setDescription((jsonObjectVideo.getString("description")));
                        //videoFile
                        if (jsonObjectVideo.isNull("videoFile"))
                            mManuVideo.setVideoFile("");
                        else
                            mManuVideo.setVideoFile((jsonObjectVideo.getString("videoFile")));
                        //rank
                        if (jsonObjectVideo.isNull("rank"))
                            mManuVideo.setRank(0);
                        else
                            mManuVideo.setRank((jsonObjectVideo.getInt("rank")));

                        ManuVideoArrayList.add(mManuVideo);
                    }
                    // The finished video list replaces the product's list in one call.
                    mManualCar.setArrayListManualVideo(ManuVideoArrayList);
                    //rapidList
                    JSONArray rapidJsonList; //data
                    // The quick-guide list nests three levels deep: entries, then sections, then
                    // contents.
                    if (jsonObjectProduct.isNull("rapidList"))
                        rapidJsonList = new JSONArray();
                    else
                        rapidJsonList = (JSONArray) jsonObjectProduct.get("rapidList");

                    ArrayList<Manu_Rapid> ManuRapidArrayList = new ArrayList<Manu_Rapid>();
                    // One Manu_Rapid per element, holding id, name, rank and its sections. Its
                    // other fields keep their constructor values.
                    for (int rl = 0; rl < rapidJsonList.length(); rl++) {
                        JSONObject jsonObjectRapid = (JSONObject) rapidJsonList.get(rl);
                        Manu_Rapid mManuRapid = new Manu_Rapid();
                        //rapidId
                        if (jsonObjectRapid.isNull("rapidId"))
                            mManuRapid.setRapidId("");
                        else
                            mManuRapid.setRapidId((jsonObjectRapid.getString("rapidId")));
                        //name
                        if (jsonObjectRapid.isNull("name"))
                            mManuRapid.setName("");
                        else
                            mManuRapid.setName((jsonObjectRapid.getString("name")));
                        //rank
                        if (jsonObjectRapid.isNull("rank"))
                            mManuRapid.setRank(0);
                        else
                            mManuRapid.setRank((jsonObjectRapid.getInt("rank")));

                        //rapidSecList
                        JSONArray rapidSecJsonList; //data
                        // An absent rapidSecList leaves this entry with an empty section list,
                        // which is still attached.
                        if (jsonObjectRapid.isNull("rapidSecList"))
                            rapidSecJsonList = new JSONArray();
                        else
                            rapidSecJsonList = (JSONArray) jsonObjectRapid.get("rapidSecList");

                        ArrayList<RapidSection> RapidSectionArrayList = new ArrayList<RapidSection>();
                        // Sections are read with the same id, name and rank keys as their parent
                        // entry.
                        for (int rsl = 0; rsl < rapidSecJsonList.length(); rsl++) {
                            JSONObject jsonObjectSection = (JSONObject) rapidSecJsonList.get(rsl);
                            RapidSection mRapidSection = new RapidSection();
                            //rapidId
                            if (jsonObjectSection.isNull("rapidId"))
                                mRapidSection.setRapidId("");
                            else
                                mRapidSection.setRapidId((jsonObjectSection.getString("rapidId")));
                            //name
                            if (jsonObjectSection.isNull("name"))
                                mRapidSection.setName("");
                            else
                                mRapidSection.setName((jsonObjectSection.getString("name")));
                            //rank
                            if (jsonObjectSection.isNull("rank"))
                                mRapidSection.setRank(0);
                            else
                                mRapidSection.setRank((jsonObjectSection.getInt("rank")));

                            //rapidContList
                            JSONArray rapidContJsonList; //data
                            // An absent rapidContList gives the section an empty content list.
                            if (jsonObjectSection.isNull("rapidContList"))
                                rapidContJsonList = new JSONArray();
                            else
                                rapidContJsonList = (JSONArray) jsonObjectSection.get("rapidContList");

                            ArrayList<RapidContent> RapidContentArrayList = new ArrayList<RapidContent>();
                            // contType falls back to CONTENT_TEXT rather than an empty string,
                            // unlike the other text fields of a content.
                            for (int rcl = 0; rcl < rapidContJsonList.length(); rcl++) {
                                JSONObject jsonObjectRapidCont = (JSONObject) rapidContJsonList.get(rcl);
                                RapidContent mRapidContent = new RapidContent();
                                //contType
                                if (jsonObjectRapidCont.isNull("contType"))
                                    mRapidContent.setContType(CONTENT_TEXT);
                                else
                                    mRapidContent.setContType((jsonObjectRapidCont.getString("contType")));
                                //contText
                                if (jsonObjectRapidCont.isNull("contText"))
                                    mRapidContent.setContText("");
                                else
                                    mRapidContent.setContText((jsonObjectRapidCont.getString("contText")));
                                //imgFile
                                if (jsonObjectRapidCont.isNull("imgFile"))
                                    mRapidContent.setImgFile("");
                                else
                                    mRapidContent.setImgFile((jsonObjectRapidCont.getString("imgFile")));
                                //description
                                if (jsonObjectRapidCont.isNull("description")) {
                                    mRapidContent.setDescription("");
                                }
                                else {
                                    mRapidContent.setDescription((jsonObjectRapidCont.getString("description")));
                                }
                                //rank
                                if (jsonObjectRapidCont.isNull("rank"))
                                    mRapidContent.setRank(0);
                                else
                                    mRapidContent.setRank((jsonObjectRapidCont.getInt("rank")));

                                // tmpNum is declared per product, outside these loops. Image files
                                // from quick-guide contents, owner sections, owner contents and
                                // owner quick-guide contents therefore all add to one product
                                // total.
                                if (!mRapidContent.getImgFile().equals("")) //not empty
                                    tmpNum++;

                                // Contents keep their JSON order, and the list is attached to the
                                // section only after the loop ends.
                                RapidContentArrayList.add(mRapidContent);
                            }
                            mRapidSection.setRapidContList(RapidContentArrayList);
                            // The section is added after its content list is attached.
                            RapidSectionArrayList.add(mRapidSection);
                        }
                        mManuRapid.setRapidSecList(RapidSectionArrayList);
                        // The entry is added only after all its sections are built.
                        ManuRapidArrayList.add(mManuRapid);
                    }
                    // The finished quick-guide list replaces the product's list in one call.
                    mManualCar.setArrayListManualRapid(ManuRapidArrayList);
                    //carOwnerList
                    JSONArray carOwnerJsonList; //data
                    // The owner guide nests four levels: entries, sections, third-level points and
                    // contents.
                    if (jsonObjectProduct.isNull("carOwnerList"))
                        carOwnerJsonList = new JSONArray();
                    else
                        carOwnerJsonList = (JSONArray) jsonObjectProduct.get("carOwnerList");

                    ArrayList<Manu_Owner> ManuOwnerArrayList = new ArrayList<Manu_Owner>();
                    for (int col = 0; col < carOwnerJsonList.length(); col++) {
                        JSONObject jsonObjectCarOwner = (JSONObject) carOwnerJsonList.get(col);
                        // Owner entries read their id from the "rapidId" key, the same key that
                        // quick-guide entries use. carOwnerContType defaults to an empty string,
                        // not to a constant.
                        Manu_Owner mManuOwner = new Manu_Owner();
                        //rapidId
                        if (jsonObjectCarOwner.isNull("rapidId"))
                            mManuOwner.setRapidId("");
                        else
                            mManuOwner.setRapidId((jsonObjectCarOwner.getString("rapidId")));
                        //name
                        if (jsonObjectCarOwner.isNull("name"))
                            mManuOwner.setName("");
                        else
                            mManuOwner.setName((jsonObjectCarOwner.getString("name")));
                        //rank
                        if (jsonObjectCarOwner.isNull("rank"))
                            mManuOwner.setRank(0);
                        else
                            mManuOwner.setRank((jsonObjectCarOwner.getInt("rank")));
                        //carOwnerContType
                        if (jsonObjectCarOwner.isNull("carOwnerContType"))
                            mManuOwner.setCarOwnerContType("");
                        else
                            mManuOwner.setCarOwnerContType((jsonObjectCarOwner.getString("carOwnerContType")));

                        //carOwnerSecList
                        JSONArray carOwnerSecJsonList; //data
                        // An absent carOwnerSecList gives the owner entry an empty section list.
                        if (jsonObjectCarOwner.isNull("carOwnerSecList"))
                            carOwnerSecJsonList = new JSONArray();
                        else
                            carOwnerSecJsonList = (JSONArray) jsonObjectCarOwner.get("carOwnerSecList");

                        ArrayList<CarOwnerSection> CarOwnerSectionArrayList = new ArrayList<CarOwnerSection>();
                        for (int cosl = 0; cosl < carOwnerSecJsonList.length(); cosl++) {
                            JSONObject jsonObjectCOSection = (JSONObject) carOwnerSecJsonList.get(cosl);
                            // Owner sections carry their own imgFile, besides any images in their
                            // contents.
                            CarOwnerSection mCarOwnerSection = new CarOwnerSection();
                            //rapidId
                            if (jsonObjectCOSection.isNull("rapidId"))
                                mCarOwnerSection.setRapidId("");
                            else
                                mCarOwnerSection.setRapidId((jsonObjectCOSection.getString("rapidId")));
                            //name
                            if (jsonObjectCOSection.isNull("name"))
                                mCarOwnerSection.setName("");
                            else
                                mCarOwnerSection.setName((jsonObjectCOSection.getString("name")));
                            //imgFile
                            if (jsonObjectCOSection.isNull("imgFile"))
                                mCarOwnerSection.setImgFile("");
                            else
                                mCarOwnerSection.setImgFile((jsonObjectCOSection.getString("imgFile")));

                            //rank
                            if (jsonObjectCOSection.isNull("rank"))
                                mCarOwnerSection.setRank(0);
                            else
                                mCarOwnerSection.setRank((jsonObjectCOSection.getInt("rank")));

                            // The section's own image counts separately, so a section with an
                            // imgFile and two contents with an imgFile add 3.
                            if (!mCarOwnerSection.getImgFile().equals("")) //not empty
                                tmpNum++;

                            //carOwnerThirdList
                            JSONArray carOwnerThirdJsonList; //data
                            // An absent carOwnerThirdList gives the section an empty list of
                            // points.
                            if (jsonObjectCOSection.isNull("carOwnerThirdList"))
                                carOwnerThirdJsonList = new JSONArray();
                            else
                                carOwnerThirdJsonList = (JSONArray) jsonObjectCOSection.get("carOwnerThirdList");

                            ArrayList<CarOwnerThird> CarOwnerThirdArrayList = new ArrayList<CarOwnerThird>();
                            for (int cotl = 0; cotl < carOwnerThirdJsonList.length(); cotl++) {
                                JSONObject jsonObjectCOThird = (JSONObject) carOwnerThirdJsonList.get(cotl);
                                // Each point gets position, rank and content list. Only x-axis and
                                // y-axis are adjusted while being read.
                                CarOwnerThird mCarOwnerThird = new CarOwnerThird();
                                //rapidId
                                if (jsonObjectCOThird.isNull("rapidId"))
                                    mCarOwnerThird.setRapidId("");
                                else
                                    mCarOwnerThird.setRapidId((jsonObjectCOThird.getString("rapidId")));
                                //name
                                if (jsonObjectCOThird.isNull("name"))
                                    mCarOwnerThird.setName("");
                                else
                                    mCarOwnerThird.setName((jsonObjectCOThird.getString("name")));
                                //x-axis
                                if (jsonObjectCOThird.isNull("x-axis"))
                                    mCarOwnerThird.setX_axis(0);
                                else {
                                    // Multiplies by factWidth unless the factor is exactly 1.0F.
                                    // The int-times-float product is cast back to int, which
                                    // truncates toward zero. Example: x-axis 101 with factWidth
                                    // 0.75 gives 75.75, stored as 75; with 1.5 it gives 151.5,
                                    // stored as 151. An absent x-axis stays 0.
                                    if (ifUnitScale) {
                                        mCarOwnerThird.setX_axis((jsonObjectCOThird.getInt("x-axis")));
                                    }
                                    else {
                                        mCarOwnerThird.setX_axis((int) (jsonObjectCOThird.getInt("x-axis") * mActivity.mApplication.getuIData().getFactWidth()));
                                    }
                                }
                                //y-axis
                                if (jsonObjectCOThird.isNull("y-axis"))
                                    mCarOwnerThird.setY_axis(0);
                                else {
                                    // y-axis stays raw only when factHeight is exactly 1.0F.
                                    if (mActivity.mApplication.getuIData().getFactHeight() == 1.0F) {
                                        mCarOwnerThird.setY_axis((jsonObjectCOThird.getInt("y-axis")));
                                    }
                                    else {
                                        // Scaled like x but with factHeight, which is read again
                                        // for each point. Example: y-axis 200 with factHeight 1.25
                                        // gives 250, and 33 with 0.5 gives 16.5, stored as 16.
                                        mCarOwnerThird.setY_axis((int) (jsonObjectCOThird.getInt("y-axis") * mActivity.mApplication.getuIData().getFactHeight()));
                                    }
                                }
                                //rank
                                if (jsonObjectCOThird.isNull("rank"))
                                    mCarOwnerThird.setRank(0);
                                else
                                    mCarOwnerThird.setRank((jsonObjectCOThird.getInt("rank")));

                                //carOwnerContList
                                JSONArray carOwnerContJsonList; //data
                                // An absent carOwnerContList gives the point an empty content
                                // list.
                                if (jsonObjectCOThird.isNull("carOwnerContList"))
                                    carOwnerContJsonList = new JSONArray();
                                else
                                    carOwnerContJsonList = (JSONArray) jsonObjectCOThird.get("carOwnerContList");

                                ArrayList<CarOwnerContent> CarOwnerContentArrayList = new ArrayList<CarOwnerContent>();
                                for (int ccl = 0; ccl < carOwnerContJsonList.length(); ccl++) {
                                    JSONObject jsonObjectCOCont = (JSONObject) carOwnerContJsonList.get(ccl);
                                    // Owner contents use the same keys and defaults as quick-guide
                                    // contents, including CONTENT_TEXT for a missing contType.
                                    CarOwnerContent mCarOwnerContent = new CarOwnerContent();
                                    //contType
                                    if (jsonObjectCOCont.isNull("contType"))
                                        mCarOwnerContent.setContType(CONTENT_TEXT);
                                    else
                                        mCarOwnerContent.setContType((jsonObjectCOCont.getString("contType")));
                                    //contText
                                    if (jsonObjectCOCont.isNull("contText"))
                                        mCarOwnerContent.setContText("");
                                    else
                                        mCarOwnerContent.setContText((jsonObjectCOCont.getString("contText")));
                                    //imgFile
                                    if (jsonObjectCOCont.isNull("imgFile"))
                                        mCarOwnerContent.setImgFile("");
                                    else
                                        mCarOwnerContent.setImgFile((jsonObjectCOCont.getString("imgFile")));
                                    //description
                                    if (jsonObjectCOCont.isNull("description"))
                                        mCarOwnerContent.setDescription("");
                                    else
                                        mCarOwnerContent.setDescription((jsonObjectCOCont.getString("description")));
                                    //rank
                                    if (jsonObjectCOCont.isNull("rank"))
                                        mCarOwnerContent.setRank(0);
                                    else
                                        mCarOwnerContent.setRank((jsonObjectCOCont.getInt("rank")));

                                    // Adds to the same per-product tmpNum as quick-guide contents.
                                    if (!mCarOwnerContent.getImgFile().equals("")) //not empty
                                        tmpNum++;

                                    CarOwnerContentArrayList.add(mCarOwnerContent);
                                }

                                // The point's content list is attached before the point is added
                                // to its section's list.
                                mCarOwnerThird.setCarOwnerContList(CarOwnerContentArrayList);

                                CarOwnerThirdArrayList.add(mCarOwnerThird);
                            }
                            mCarOwnerSection.setCarOwnerThirdList(CarOwnerThirdArrayList);
                            // The section is added after its points are attached.
                            CarOwnerSectionArrayList.add(mCarOwnerSection);
                        }

                        // The owner entry gets its sections only after every nested level is
                        // built.
                        mManuOwner.setCarOwnerSecList(CarOwnerSectionArrayList);
                        ManuOwnerArrayList.add(mManuOwner);
                    }
                    // The finished owner list replaces the product's list in one call.
                    mManualCar.setArrayListManualOwner(ManuOwnerArrayList);
                    //carOwnerRapidList
                    JSONArray carOwnerRapidJsonList; //data
                    // Owner quick-guide entries nest like quick-guide entries (sections, then
                    // contents) but carry a carOwnerContType as well.
                    if (jsonObjectProduct.isNull("carOwnerRapidList"))
                        carOwnerRapidJsonList = new JSONArray();
                    else
                        carOwnerRapidJsonList = (JSONArray) jsonObjectProduct.get("carOwnerRapidList");

                    ArrayList<Manu_OwnerRapid> ManuOwnerRapidArrayList = new ArrayList<Manu_OwnerRapid>();
                    for (int orl = 0; orl < carOwnerRapidJsonList.length(); orl++) {
                        JSONObject jsonObjectCORapid = (JSONObject) carOwnerRapidJsonList.get(orl);
                        // carOwnerContType here also defaults to an empty string.
                        Manu_OwnerRapid mManuOwnerRapid = new Manu_OwnerRapid();
                        //rapidId
                        if (jsonObjectCORapid.isNull("rapidId"))
                            mManuOwnerRapid.setRapidId("");
                        else
                            mManuOwnerRapid.setRapidId((jsonObjectCORapid.getString("rapidId")));
                        //carOwnerContType
                        if (jsonObjectCORapid.isNull("carOwnerContType"))
                            mManuOwnerRapid.setCarOwnerContType("");
                        else
                            mManuOwnerRapid.setCarOwnerContType((jsonObjectCORapid.getString("carOwnerContType")));
                        //name
                        if (jsonObjectCORapid.isNull("name"))
                            mManuOwnerRapid.setName("");
                        else
                            mManuOwnerRapid.setName((jsonObjectCORapid.getString("name")));
                        //rank
                        if (jsonObjectCORapid.isNull("rank"))
                            mManuOwnerRapid.setRank(0);
                        else
                            mManuOwnerRapid.setRank((jsonObjectCORapid.getInt("rank")));

                        //ownerRapidSecList
                        JSONArray orSecJsonList; //data
                        // An absent ownerRapidSecList gives the entry an empty section list.
                        if (jsonObjectCORapid.isNull("ownerRapidSecList"))
                            orSecJsonList = new JSONArray();
                        else
                            orSecJsonList = (JSONArray) jsonObjectCORapid.get("ownerRapidSecList");

                        ArrayList<OwnerRapidSection> OwnerRapidSectionArrayList = new ArrayList<OwnerRapidSection>();
                        for (int orsl = 0; orsl < orSecJsonList.length(); orsl++) {
                            JSONObject jsonObjectORSection = (JSONObject) orSecJsonList.get(orsl);
                            OwnerRapidSection mOwnerRapidSection = new OwnerRapidSection();
                            //rapidId
                            if (jsonObjectORSection.isNull("rapidId"))
                                mOwnerRapidSection.setRapidId("");
                            else
                                mOwnerRapidSection.setRapidId((jsonObjectORSection.getString("rapidId")));
                            //name
                            if (jsonObjectORSection.isNull("name"))
                                mOwnerRapidSection.setName("");
                            else
                                mOwnerRapidSection.setName((jsonObjectORSection.getString("name")));
                            //rank
                            if (jsonObjectORSection.isNull("rank"))
                                mOwnerRapidSection.setRank(0);
                            else
                                mOwnerRapidSection.setRank((jsonObjectORSection.getInt("rank")));

                            //ownerRapidContList
                            JSONArray orContJsonList; //data
                            // An absent ownerRapidContList gives the section an empty content
                            // list.
                            if (jsonObjectORSection.isNull("ownerRapidContList"))
                                orContJsonList = new JSONArray();
                            else
                                orContJsonList = (JSONArray) jsonObjectORSection.get("ownerRapidContList");

                            ArrayList<OwnerRapidContent> OwnerRapidContentArrayList = new ArrayList<OwnerRapidContent>();
                            for (int orcl = 0; orcl < orContJsonList.length(); orcl++) {
                                JSONObject jsonObjectORCont = (JSONObject) orContJsonList.get(orcl);
                                // Content defaults match the other content types: CONTENT_TEXT for
                                // contType, empty strings for the text fields, and 0 for rank.
                                OwnerRapidContent mOwnerRapidContent = new OwnerRapidContent();
                                //contType
                                if (jsonObjectORCont.isNull("contType"))
                                    mOwnerRapidContent.setContType(CONTENT_TEXT);
                                else
                                    mOwnerRapidContent.setContType((jsonObjectORCont.getString("contType")));
                                //contText
                                if (jsonObjectORCont.isNull("contText"))
                                    mOwnerRapidContent.setContText("");
                                else
                                    mOwnerRapidContent.setContText((jsonObjectORCont.getString("contText")));
                                //imgFile
                                if (jsonObjectORCont.isNull("imgFile"))
                                    mOwnerRapidContent.setImgFile("");
                                else
                                    mOwnerRapidContent.setImgFile((jsonObjectORCont.getString("imgFile")));
                                //description
                                if (jsonObjectORCont.isNull("description")) {
                                    mOwnerRapidContent.setDescription("");
                                }
                                else {
                                    mOwnerRapidContent.setDescription((jsonObjectORCont.getString("description")));
                                }
                                //rank
                                if (jsonObjectORCont.isNull("rank"))
                                    mOwnerRapidContent.setRank(0);
                                else
                                    mOwnerRapidContent.setRank((jsonObjectORCont.getInt("rank")));

                                // Counted into the same per-product tmpNum.
                                if (!mOwnerRapidContent.getImgFile().equals("")) //not empty
                                    tmpNum++;

                                OwnerRapidContentArrayList.add(mOwnerRapidContent);
                            }
                            // OwnerRapidSection stores its contents through setRapidContList, the
                            // same method name that RapidSection uses.
                            mOwnerRapidSection.setRapidContList(OwnerRapidContentArrayList);
                            OwnerRapidSectionArrayList.add(mOwnerRapidSection);
                        }
                        mManuOwnerRapid.setOwnerRapidSecList(OwnerRapidSectionArrayList);
                        ManuOwnerRapidArrayList.add(mManuOwnerRapid);
                    }
                    // The finished owner quick-guide list replaces the product's list in one call.
                    mManualCar.setArrayListManualOwnerRapid(ManuOwnerRapidArrayList);

                    // Stored only after every list of this product is walked, so the count covers
                    // all its nested image files.
                    mManualCar.setDownloadNum(tmpNum);
                    // Added only now, so an exception anywhere inside the product skips this add
                    // along with the rest of the parse.
                    arrayList.add(mManualCar);
                }
                mCarType.setArrayListManualCar(arrayList);
                // The type is added after its full product list is attached.
                carTypeList.add(mCarType);
            }//end carTypeList
            // Both values are set only on success. downloadNum counts car type thumbnails only,
            // not the per-product totals.
            carBooks.setDownloadNum(downloadNum);
            carBooks.setCarTypeList(carTypeList);
            // Returned from inside the try; the return after the catch hands back the same object
            // in its partial state.
            return carBooks;
        } catch (Exception e) {
            // Catches every exception type, including JSONException from parsing and getters and
            // ClassCastException from the casts. Only its text is logged, not the stack trace, and
            // nothing is rethrown.
            Log.e("MarvelStudio", e.toString());
        }
        // Reached only after a caught exception.
        return carBooks;
    }

}
