/*
 * Runs the car-list load off the UI thread, using parentActivity both for progress text and for
 * the application object that holds the list, the version and the current flag. The flow goes from
 * the current flag to the version service, then the books service, then one small image per car
 * type, saved either as a downloaded file or as a scaled PNG. Only a complete pass saves the list
 * and version and marks the data current. onPostExecute hands the result to the listener on the UI
 * thread.
 */
package com.dordefen.app.carmanual.carlist;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.CarBooks;
import com.dordefen.app.carmanual.provider.CarType;
import com.dordefen.app.carmanual.provider.DecodeApiUtility;
import com.dordefen.app.carmanual.utility.AndUIUtility;
import com.dordefen.app.carmanual.utility.GetHttpRes;
import com.dordefen.app.carmanual.utility.ImageProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the car list. When the stored data is marked current, it is loaded from there. Otherwise a
 * version check runs and, if called for, the books and their small images are downloaded. Any
 * exception ends the work early, and the list built so far is returned, or the stored copy when
 * nothing was built.
 */
public class GetCarBooksTask extends AsyncTask<Void, Void, ArrayList<CarType>> implements ConstantConfig
{
    final String TAG = "GetCarBooksTask";
    private getCarBooksTaskListener _listener;
    BaseAppCompatActivity parentActivity = null;

    /**
     * Called once, from onPostExecute, with the list that doInBackground returned.
     */
    public interface getCarBooksTaskListener {
        void onGetCarBooksTaskFinished(ArrayList<CarType> carTypeList);
    }

    public GetCarBooksTask(BaseAppCompatActivity cBaseAppCompatActivity, getCarBooksTaskListener listener) {
        this._listener = listener;
        this.parentActivity = cBaseAppCompatActivity;
    }

    @Override
    protected ArrayList<CarType> doInBackground(Void... params) {

        ArrayList<CarType> fytcarTypeList = new ArrayList<CarType>();
        CarBooks carBooks = new CarBooks();

        try {
            // When the flag is set, no network call is made at all.
            if (parentActivity.mApplication.isLastVersion_carbooks())
            {
                parentActivity.mApplication.getPRE_CarBooks();
                fytcarTypeList = parentActivity.mApplication.getCarTypeList();
                return fytcarTypeList;
            }

            parentActivity.setMessageProgress(parentActivity.getResources().getString( R.string.pregress_call_api_version));
            String str_versionresult = new GetHttpRes().getJSONFromUrl(api_chkCarBooksVersion);

            boolean isNoVersionUpdate = false;
            JSONObject jObj_version = new JSONObject(str_versionresult);
            // If chkVersionList is missing or null, the flag stays false, so nothing is downloaded
            // and the stored copy is used further down.
            if( !jObj_version.isNull( "chkVersionList" ) )
            {
                JSONArray jAry_version = (JSONArray)jObj_version.get( "chkVersionList" );

                // Every entry is visited. A passing check sets the flag, and an entry without
                // newVersion changes nothing. A failing check leaves the flag as it is and marks
                // the stored books current.
                for( int count=0; count < jAry_version.length(); count++ )
                {
                    JSONObject jObj_chk = (JSONObject)jAry_version.get( count );//得到一筆檢查版本資料
                    if( !jObj_chk.isNull( "newVersion" ) )
                    {
                        // getLong throws when the value is not a number, which sends control to
                        // the catch block.
                        Long newVersion = jObj_chk.getLong( "newVersion" );      //得到新版本
                        // A true result makes the books download below, despite the flag's name.
                        // For example, if the first entry passes and the second fails, the books
                        // are both marked current and downloaded.
                        if (AndUIUtility.checkCarBooksVersion(this.parentActivity, newVersion))
                        {
                            isNoVersionUpdate = true;
                        }
                        else
                        {
                            parentActivity.mApplication.setLastVersion_carbooks(true);
                        }
                    }
                }
            }

            if (isNoVersionUpdate)
            {
                parentActivity.setMessageProgress(parentActivity.getResources().getString( R.string.pregress_call_api_carbooks));
                String carbooksResult = new GetHttpRes().getJSONFromUrl(api_getCarBooks);
                // When no download runs, carBooks is still the fresh object created at the top of
                // the method.
                carBooks = new DecodeApiUtility().eCarBooks(parentActivity, carbooksResult);
            }

            // Only a non-empty decoded list is saved and replaces the application's list.
            // Otherwise the stored copy is loaded.
            if (carBooks.getCarTypeList().size() > 0)
            {
                fytcarTypeList = carBooks.getCarTypeList();

                String directory = AndUIUtility.getBaseSaveDir(parentActivity);
                File dirFile = new File(directory);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                Boolean useFYTImage = false;
                // A width factor of exactly 1 picks the file-download route. Any other factor
                // fetches a Bitmap and scales it, for example a 200-pixel-wide image with factor
                // 1.5 becomes (int) 300.0 = 300 pixels wide.
                if (parentActivity.mApplication.getuIData().getFactWidth() == 1)
                {
                    useFYTImage = true;
                }

                // The counter only labels the progress text as counter/getDownloadNum() and does
                // not control the loop.
                int countDown = 0;
                for (int i = 0; i < fytcarTypeList.size(); i++) {
                    CarType carType = fytcarTypeList.get(i);
                    if (useFYTImage)
                    {
                        // The file name is the text after the last "/", so "img/car1.png" gives
                        // "car1.png". A URL made only of slashes splits into an empty array and is
                        // skipped.
                        String[] temp = carType.getCarTypeData().getHttpSmallImag().split("/");
                        if (temp.length > 0) {
                            String imageName = temp[temp.length - 1];
                            countDown++;
                            parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num) + countDown + "/" + carBooks.getDownloadNum() + "\n" + imageName);

                            String imagePath = directory + File.separator + imageName;
                            // A name that resolves outside the save directory, such as "..", is
                            // not downloaded, and its saved path is not set.
                            if (isInsideDir(dirFile, new File(imagePath))) {
                                String savePath = GetHttpRes.downloadFile(parentActivity, carType.getCarTypeData().getHttpSmallImag(), imagePath);
                                fytcarTypeList.get(i).getCarTypeData().setSavePathSmallImag(savePath);
                            } else {
                                Log.e(TAG, "invalid image name: " + imageName);
                            }
                        }
                    } else {
                        String[] temp = carType.getCarTypeData().getHttpSmallImag().split("/");
                        if (temp.length > 0) {

                            String imageName = temp[temp.length - 1];
                            countDown++;
                            parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num) + countDown + "/" + carBooks.getDownloadNum() + "\n" + imageName);

                            // A null bitmap skips the item, so its saved path is not set.
                            Bitmap bitmap = GetHttpRes.getBitmapByUrl(carType.getCarTypeData().getHttpSmallImag());

                            if (bitmap != null) {
                                bitmap = Bitmap.createScaledBitmap(bitmap,
                                        (int) (bitmap.getWidth() * parentActivity.mApplication.getuIData().getFactWidth()),
                                        (int) (bitmap.getHeight() * parentActivity.mApplication.getuIData().getFactHeight()), true);
                                // On this route the file is named after the type ID, not the URL,
                                // and a null file leaves the saved path unset.
                                File file = ImageProcess.storeImage(parentActivity, bitmap, null, carType.getCarTypeData().getTypeID() + ".png");
                                if (file != null)
                                    fytcarTypeList.get(i).getCarTypeData().setSavePathSmallImag(file.getPath());
                            }
                        }
                    }
                }

                //設定版號
                parentActivity.mApplication.setCarbooks_version(carBooks.getVersion());
                //設定車型列表
                parentActivity.mApplication.setCarTypeList(carBooks.getCarTypeList());
                //資料存到預存檔
                parentActivity.mApplication.savePRE_CarBooks();
                //標記為最新版本
                parentActivity.mApplication.setLastVersion_carbooks(true);
            }
            else
            {
                // Used when no download ran or the decoded list was empty.
                parentActivity.mApplication.getPRE_CarBooks();
                fytcarTypeList = parentActivity.mApplication.getCarTypeList();
            }


        }catch (Exception ex) {
            // String.valueOf turns a null message into the text "null" before logging.
            Log.e( TAG , String.valueOf(ex.getMessage()));
            // A failed version check or download leaves nothing built, so the stored copy is
            // loaded as in the else branch.
            if (fytcarTypeList.size() == 0) {
                parentActivity.mApplication.getPRE_CarBooks();
                fytcarTypeList = parentActivity.mApplication.getCarTypeList();
            }
        }

        // After an exception inside the image loop, this is the downloaded list with only part of
        // its images, and it has not been saved or had its version set.
        return fytcarTypeList;
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. The trailing
     * separator keeps a sibling such as "/x/books2" from passing as inside "/x/books". The length
     * check rejects the directory itself. getCanonicalPath can throw IOException, which the
     * caller's catch block handles.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath) && filePath.length() > dirPath.length();
    }

    @Override
    protected void onPostExecute(ArrayList<CarType> result) {
        // With no listener, the result is dropped.
        if (this._listener != null) {
            _listener.onGetCarBooksTaskFinished( result);
        }
    }
}
