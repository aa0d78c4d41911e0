/*
 * Checks in the background whether the favourite manuals are current, then refreshes the catalogue
 * and saved manuals when they are not. doInBackground sends the comma-joined ids and versions to
 * the version API and collects the productIds whose entry has newVersion 0. If any were collected,
 * it downloads the full catalogue, saves each type's small image (downloaded as is, or scaled by
 * the UI factor), stores the catalogue in the application, and saves every matching manual through
 * ManualCarProcess. Otherwise it loads the stored catalogue. Progress text goes through
 * parentActivity.setMessageProgress, and onPostExecute hands the result to the listener on the UI
 * thread.
 */
package com.dordefen.app.carmanual;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.productlist.ManualCarProcess;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.CarBooks;
import com.dordefen.app.carmanual.provider.CarType;
import com.dordefen.app.carmanual.provider.DecodeApiUtility;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.utility.AndUIUtility;
import com.dordefen.app.carmanual.utility.GetHttpRes;
import com.dordefen.app.carmanual.utility.ImageProcess;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetVersionTask extends AsyncTask<Void, Void, ArrayList<CarType>> implements ConstantConfig{
    final String TAG = "GetVersionTask";
    final boolean debugflag = false;
    /**
     * The activity supplies resources, application state and the progress-message target, so it
     * must outlive the task.
     */
    BaseAppCompatActivity parentActivity;

    private GetVersionTask.getVersionTaskListener listener;
    /**
     * Comma-joined lists in matching order, built by Act_MyCar. They are placed into the request
     * URL as they are.
     */
    String productListString = "";
    String versionListString = "";

    /**
     * Called from onPostExecute, so the implementation runs on the UI thread.
     */
    public interface getVersionTaskListener {
       public void onGetVersionTaskFinished(ArrayList<CarType> result);
    }




    public GetVersionTask(BaseAppCompatActivity parentActivity, GetVersionTask.getVersionTaskListener listener, String productListString, String versionListString) {

        this.listener = listener;
        this.parentActivity = parentActivity;
        this.productListString = productListString;
        this.versionListString = versionListString;
    }

    @Override
    protected ArrayList<CarType> doInBackground(Void... params) {

        // Starts empty, so if an exception hits before any assignment, the listener still receives
        // an empty list rather than null.
        ArrayList<CarType> result = new ArrayList<>();

        String versionJson="";
        String url = "";
        // When no version changes, carBooks stays as constructed, and its type list decides which
        // branch below runs.
        CarBooks carBooks = new CarBooks();
        Boolean version_change = false;
        ArrayList<String> updatelist = new ArrayList<>();
        try{
            parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_version));
            // The URL is the base endpoint, the product parameter and the ids, then the version
            // parameter and the versions. For example, ids "A,B" and versions "3,5" are appended
            // to it directly.
            url = api_chkCarBooksVersion + API_VAR_PRODUCTLIST + productListString + API_VAR_VERSIONLIST + versionListString;

            versionJson = new GetHttpRes().getJSONFromUrl(url);

            //===========JSON decode==================
            JSONObject json_chVersion ;
            JSONArray json_chkVersionList = null;
            JSONObject json_chkVersionData ;
            // A malformed or empty response throws JSONException, which the catch block below
            // logs. The task then returns the empty result.
            json_chVersion = new JSONObject(versionJson);

            // If chkVersionList is missing or null, nothing is queued and version_change stays
            // false.
            if (!json_chVersion.isNull("chkVersionList")) {
                json_chkVersionList = (JSONArray) json_chVersion.get("chkVersionList");
                for (int l=0;l<json_chkVersionList.length();l++){
                    json_chkVersionData=(JSONObject)json_chkVersionList.get(l);
                    // A nonzero newVersion marks the favourites current, while zero queues that
                    // productId for saving. An entry without newVersion changes nothing.
                    if (!json_chkVersionData.isNull("newVersion")){
                        if (json_chkVersionData.getInt("newVersion") != 0){
                            parentActivity.mApplication.setLastVersion_mycars(true);
                        }else {
                            // If an entry has newVersion 0 but no productId, getString throws and
                            // the rest of the task is abandoned.
                            updatelist.add(json_chkVersionData.getString("productId"));
                            version_change = true;
                        }
                    }
                }
            }


            // The full catalogue is fetched only when at least one favourite needs updating.
            if (version_change){
                parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_carbooks));

                String carBooksJson = new GetHttpRes().getJSONFromUrl(api_getCarBooks);

                //===========JSON decode==================
                DecodeApiUtility decodeapiutility = new DecodeApiUtility();
                carBooks = decodeapiutility.eCarBooks(parentActivity, carBooksJson);
            }

            if (carBooks.getCarTypeList().size()>0) {
                result = carBooks.getCarTypeList();
                String[] smallurls;
                // Counts the images handled so far, so the progress reads, for example, "3/12"
                // against carBooks.getDownloadNum().
                int down_index = 0;
                // Creates the save folder first so downloadFile has somewhere to write.
                String save_folder = AndUIUtility.getBaseSaveDir(parentActivity);
                File dir = new File(save_folder);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 原尺寸時直接下載檔案，否則依螢幕比例縮放後儲存
                final Boolean isNomal = parentActivity.mApplication.getuIData().getFactWidth() == 1;
                for (int k = 0; k < result.size(); k++) {
                    if (isNomal) {
                        // The file name is the last path segment, so ".../img/car01.png" gives
                        // "car01.png". The length check covers a URL of only slashes, which splits
                        // into an empty array.
                        smallurls = result.get(k).getCarTypeData().getHttpSmallImag().split("/");
                        if (smallurls.length > 0) {
                            String filename = smallurls[smallurls.length - 1];
                            down_index = down_index + 1;
                            parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num) + down_index + "/" + carBooks.getDownloadNum() + "\n" + filename);
                            String save_path = save_folder + File.separator + filename;
                            // The type's small-image path is set to the path downloadFile returns.
                            String small_path = GetHttpRes.downloadFile(parentActivity, result.get(k).getCarTypeData().getHttpSmallImag(), save_path);
                            result.get(k).getCarTypeData().setSavePathSmallImag(small_path);
                        }
                    } else {
                        smallurls = result.get(k).getCarTypeData().getHttpSmallImag().split("/");
                        if (smallurls.length > 0) {
                            String filename = smallurls[smallurls.length - 1];
                            down_index = down_index + 1;
                            parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num) + down_index + "/" + carBooks.getDownloadNum() + "\n" + filename);
                            // In the scaled branch the image is decoded to a bitmap, resized and
                            // saved as "<typeID>.png". If decoding or storing fails, the type
                            // keeps its previous save path.
                            Bitmap bmpDownloadedImage = GetHttpRes.getBitmapByUrl(result.get(k).getCarTypeData().getHttpSmallImag());
                            if (bmpDownloadedImage != null) {
                                // Both sides are scaled and then truncated. For example, 200x100
                                // at factor 1.5 becomes 300x150.
                                int width = (int) (bmpDownloadedImage.getWidth() * parentActivity.mApplication.getuIData().getFactWidth());
                                int height = (int) (bmpDownloadedImage.getHeight() * parentActivity.mApplication.getuIData().getFactHeight());
                                Bitmap bitmap = Bitmap.createScaledBitmap(bmpDownloadedImage, width, height, true);
                                File iconFile = ImageProcess.storeImage(parentActivity, bitmap, null, result.get(k).getCarTypeData().getTypeID() + ".png");
                                if (iconFile != null) {
                                    result.get(k).getCarTypeData().setSavePathSmallImag(iconFile.getPath());
                                }
                            }
                        }
                    }
                }
                //=================
                //save_CarBooks to SP
                parentActivity.mApplication.setCarbooks_version(carBooks.getVersion());
                parentActivity.mApplication.setCarTypeList(carBooks.getCarTypeList());
                parentActivity.mApplication.savePRE_CarBooks();
                parentActivity.mApplication.setLastVersion_carbooks(true);

                //把要更新的車主手冊存檔
                for (int i = 0;i < updatelist.size();i++){
                    for (int j = 0;j < carBooks.getCarTypeList().size();j++) {
                        for (int k = 0;k < carBooks.getCarTypeList().get(j).getArrayListManualCar().size();k++) {
                            if (carBooks.getCarTypeList().get(j).getArrayListManualCar().get(k).getProductId().equals(updatelist.get(i))){
                                ManualCarProcess.saveTofile(parentActivity, carBooks.getCarTypeList().get(j).getArrayListManualCar().get(k));
                            }
                        }
                    }
                }
                // Marks favourites current so Act_MyCar skips the check until the exit dialog
                // clears the flag.
                parentActivity.mApplication.setLastVersion_mycars(true);
            }else {
                //讀取已儲存的 CarBooks
                parentActivity.mApplication.getPRE_CarBooks();
                result = parentActivity.mApplication.getCarTypeList();
            }
        }catch (Exception e){
            // Flags and files written before the failure stay as they are. Only the exception text
            // is logged.
            Log.e(TAG,e.toString());
        }

        return result;
    }


    @Override
    protected void onPostExecute(ArrayList<CarType> result) {

        // The listener may be null, and the result is then discarded.
        if (listener != null) {
            listener.onGetVersionTaskFinished(result);
        }
    }
}
