/*
 * Downloads the images of one car manual into a folder named after its product id, records each
 * local path back on the ManualCar, and then stores the car in the application's favourite list.
 * saveTofile handles the small image and the big image first. It then walks the quick-reference,
 * owner-section and third rapid trees, reporting a running count on the activity's progress
 * message. Each target path first passes checkInside, which throws when the path would leave the
 * manual folder, and any exception ends the run with false. GetProductTask calls it from
 * doInBackground, and it edits application state that Act_ProductList also reads.
 */
package com.dordefen.app.carmanual.productlist;

import android.graphics.Bitmap;
import android.util.Log;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.CarOwnerContent;
import com.dordefen.app.carmanual.provider.CarOwnerSection;
import com.dordefen.app.carmanual.provider.CarOwnerThird;
import com.dordefen.app.carmanual.provider.Manu_Owner;
import com.dordefen.app.carmanual.provider.Manu_OwnerRapid;
import com.dordefen.app.carmanual.provider.Manu_Rapid;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.OwnerRapidContent;
import com.dordefen.app.carmanual.provider.OwnerRapidSection;
import com.dordefen.app.carmanual.provider.RapidContent;
import com.dordefen.app.carmanual.provider.RapidSection;
import com.dordefen.app.carmanual.utility.AndUIUtility;
import com.dordefen.app.carmanual.utility.GetHttpRes;
import com.dordefen.app.carmanual.utility.ImageProcess;

import java.io.File;
import java.io.IOException;

/**
 * Implements ConstantConfig so CONTENT_PIC and CONTENT_VIDEO can be used unqualified.
 */
public class ManualCarProcess implements ConstantConfig{
    public final static String TAG = "ManualCarProcess";

    /**
     * Returns true only after the car has been appended to the favourites and saved. Every
     * exception, including a rejected path, is logged and turns into false. On failure the
     * ManualCar may already hold a save directory and some save paths, because it is updated in
     * place as each file is handled.
     */
    public static boolean saveTofile(BaseAppCompatActivity parentActivity, ManualCar manualCar){
        Boolean returnData = false;

        try {
            // Both flags are true exactly when getFactWidth() is 1. downloadScale then makes the
            // two header images go straight to disk instead of being decoded and resized, and
            // imageScale marks each downloaded content picture with setScalePic(true).
            Boolean  imageScale = parentActivity.mApplication.getuIData().getFactWidth() == 1;
            Boolean  downloadScale = parentActivity.mApplication.getuIData().getFactWidth() == 1;
            String baseSavePath = AndUIUtility.getBaseSaveDir(parentActivity);
            // The manual folder is baseSavePath plus the product id. checkInside rejects an id
            // that resolves outside the base, such as one containing "..", before any folder is
            // created.
            File storageManualFile = new File(checkInside(baseSavePath, baseSavePath + File.separator + manualCar.getProductId()));
            storageManualFile.deleteOnExit();
            // mkdirs also creates missing parents and leaves an existing folder as it is, so a
            // repeat download reuses the same folder.
            storageManualFile.mkdirs();
            // Stored with a trailing separator; for example, product id 1234 gives base/1234/.
            manualCar.setSaveDirPath(storageManualFile.getPath()+File.separator);
            //下載小圖
            String[] httpSmallImgArray = manualCar.getHttpSmallImg().split("/");
            // A single counter runs across all sections and is bumped before each file. The
            // message therefore reads 1/N for the small image, 2/N for the big one, and so on,
            // with N taken from getDownloadNum().
            int recordCount = 0;
            // split drops trailing empty strings, so the array is empty only when the URL is made
            // entirely of slashes. Otherwise the last element becomes the file name; for example,
            // a/b/c.png gives c.png.
            if(httpSmallImgArray.length>0) {
                String imageFileName = httpSmallImgArray[httpSmallImgArray.length - 1];
                recordCount++;
                parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num) + recordCount + "/" + manualCar.getDownloadNum() +"\n"+ imageFileName);
                if(downloadScale) {
                    String saveFile = checkInside(storageManualFile.getPath(), storageManualFile.getPath() + File.separator + imageFileName);
                    manualCar.setSavePathSmallImag(GetHttpRes.downloadFile(parentActivity, manualCar.getHttpSmallImg(), saveFile));
                }else{
                    // Otherwise the image is decoded in memory, resized by the width and height
                    // factors, and written through ImageProcess.storeImage. For example, a 200x100
                    // bitmap with both factors at 0.5 becomes 100x50. A null bitmap, or a null
                    // result from storeImage, leaves the stored path unchanged.
                    Bitmap bitmap = GetHttpRes.getBitmapByUrl(manualCar.getHttpSmallImg());
                    if (bitmap != null) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * parentActivity.mApplication.getuIData().getFactWidth()),
                                (int) (bitmap.getHeight() * parentActivity.mApplication.getuIData().getFactHeight()), true);

                        // The returned path is not used; the call only makes an out-of-folder file
                        // name throw before storeImage writes anything.
                        checkInside(storageManualFile.getPath(), storageManualFile.getPath() + File.separator + imageFileName);
                        File savePathFile = ImageProcess.storeImage(parentActivity, bitmap, storageManualFile.getPath(), imageFileName);
                        if (savePathFile != null) {
                            manualCar.setSavePathSmallImag(savePathFile.getPath());
                        }
                    }
                }
            }

            //下載大圖
            String[] httpBigImgArray = manualCar.getHttpBigImg().split("/");
            // Same steps as the small image, writing through setSavePathBigllImag and continuing
            // the shared recordCount.
            if(httpBigImgArray.length>0) {
                String imageFileName = httpBigImgArray[httpBigImgArray.length - 1];
                recordCount++;
                parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num) + recordCount + "/" + manualCar.getDownloadNum() +"\n"+imageFileName);
                if(downloadScale) {
                    String saveFile = checkInside(storageManualFile.getPath(), storageManualFile.getPath() + File.separator + imageFileName);
                    manualCar.setSavePathBigllImag(GetHttpRes.downloadFile(parentActivity, manualCar.getHttpBigImg(), saveFile));
                }else{
                    Bitmap bitmap = GetHttpRes.getBitmapByUrl(manualCar.getHttpBigImg());
                    if (bitmap != null) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * parentActivity.mApplication.getuIData().getFactWidth()),
                                (int) (bitmap.getHeight() * parentActivity.mApplication.getuIData().getFactHeight()), true);

                        checkInside(storageManualFile.getPath(), storageManualFile.getPath() + File.separator + imageFileName);
                        File savePathFile = ImageProcess.storeImage(parentActivity, bitmap, storageManualFile.getPath(), imageFileName);

                        if (savePathFile != null) {
                            manualCar.setSavePathBigllImag(savePathFile.getPath());
                        }
                    }
                }
            }

            //下載快速參考說明圖檔
            for(int i=0; i<manualCar.getArrayListManualRapid().size(); i++){
                // Quick-reference pass: each content of type CONTENT_PIC, at any depth, is saved
                // into the one flat manual folder. Files are named only by their last URL segment,
                // so two URLs ending in the same name target the same file.
                Manu_Rapid manu_rapid = manualCar.getArrayListManualRapid().get(i);

                for(int j=0; j<manu_rapid.getRapidSecList().size(); j++){
                    RapidSection rapidSection = manu_rapid.getRapidSecList().get(j);

                    for(int k=0; k<rapidSection.getRapidContList().size(); k++){
                        RapidContent rapidContent = rapidSection.getRapidContList().get(k);

                        if(rapidContent.getContType().equals(CONTENT_PIC)){
                            String[] imgFileArray = rapidContent.getImgFile().split("/");
                            if(imgFileArray.length>0){
                                String imageFileName = imgFileArray[imgFileArray.length-1];
                                recordCount++;

                                parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num)+recordCount+"/"+manualCar.getDownloadNum()+"\n"+imageFileName);
                                String saveFile = checkInside(storageManualFile.getPath(), storageManualFile.getPath()+File.separator+imageFileName);
                                String savePath = GetHttpRes.downloadFile(parentActivity, rapidContent.getImgFile(), saveFile);
                                // The flag and the path are written back by walking manualCar's
                                // lists again with the indices i, j and k.
                                if(imageScale){
                                    manualCar.getArrayListManualRapid().get(i).getRapidSecList().get(j).getRapidContList().get(k).setScalePic(true);
                                }
                                manualCar.getArrayListManualRapid().get(i).getRapidSecList().get(j).getRapidContList().get(k).setSavePath(savePath);
                            }
                        }
                    }
                }
            }

            //下載手冊分類列表的圖檔
            for(int i=0; i<manualCar.getArrayListManualOwner().size(); i++) {
                // Owner sections: each section's cover image is fetched with no content-type
                // check, and then its third-level contents are scanned for pictures.
                Manu_Owner manu_owner = manualCar.getArrayListManualOwner().get(i);

                for (int j = 0; j < manu_owner.getCarOwnerSecList().size(); j++) {
                    CarOwnerSection carOwnerSection = manu_owner.getCarOwnerSecList().get(j);

                    //首頁檔
                    String[] imgFileArray = carOwnerSection.getImgFile().split("/");
                    if(imgFileArray.length>0) {
                        String imageFileName = imgFileArray[imgFileArray.length - 1];
                        recordCount++;
                        parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num) + recordCount + "/" + manualCar.getDownloadNum() +"\n"+imageFileName);
                        String saveFile = checkInside(storageManualFile.getPath(), storageManualFile.getPath()+File.separator+imageFileName);
                        String savePath = GetHttpRes.downloadFile(parentActivity, carOwnerSection.getImgFile(), saveFile);
                        if(imageScale){
                            manualCar.getArrayListManualOwner().get(i).getCarOwnerSecList().get(j).setScalePic(true);
                        }
                        manualCar.getArrayListManualOwner().get(i).getCarOwnerSecList().get(j).setSavePath(savePath);
                    }

                    for(int kt = 0; kt<carOwnerSection.getCarOwnerThirdList().size(); kt++){
                        CarOwnerThird carOwnerThird = carOwnerSection.getCarOwnerThirdList().get(kt);

                        for(int k=0; k<carOwnerThird.getCarOwnerContList().size(); k++){
                            CarOwnerContent carOwnerContent = carOwnerThird.getCarOwnerContList().get(k);

                            // Only CONTENT_PIC entries pass this test, so text and video entries
                            // are skipped and do not advance recordCount.
                            if(!carOwnerContent.getContType().equals(CONTENT_VIDEO) && carOwnerContent.getContType().equals(CONTENT_PIC)){
                                String[] imgFileArray2 = carOwnerContent.getImgFile().split("/");
                                if(imgFileArray2.length>0){
                                    String imageFileName = imgFileArray2[imgFileArray2.length-1];
                                    recordCount++;
                                    parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num)+recordCount+"/"+manualCar.getDownloadNum()+"\n"+imageFileName);
                                    String saveFile = checkInside(storageManualFile.getPath(), storageManualFile.getPath()+File.separator+imageFileName);

                                    String savePath = GetHttpRes.downloadFile(parentActivity, carOwnerContent.getImgFile(), saveFile);
                                    if(imageScale){
                                        manualCar.getArrayListManualOwner().get(i).getCarOwnerSecList().get(j).getCarOwnerThirdList().get(kt).getCarOwnerContList().get(k).setScalePic(true);
                                    }
                                    manualCar.getArrayListManualOwner().get(i).getCarOwnerSecList().get(j).getCarOwnerThirdList().get(kt).getCarOwnerContList().get(k).setSavePath(savePath);
                                }
                            }
                        }
                    }
                }
            }

            //下載駕駛必知檔案
            for(int i=0; i<manualCar.getArrayListManualOwnerRapid().size(); i++) {
                // Third picture pass, filtered and written back by index in the same way as the
                // owner contents.
                Manu_OwnerRapid manu_ownerRapid = manualCar.getArrayListManualOwnerRapid().get(i);

                for (int j = 0; j < manu_ownerRapid.getOwnerRapidSecList().size(); j++) {
                    OwnerRapidSection ownerRapidSection = manu_ownerRapid.getOwnerRapidSecList().get(j);

                    for(int k=0; k<ownerRapidSection.getRapidContList().size(); k++){
                        OwnerRapidContent OwnerRapidContent = ownerRapidSection.getRapidContList().get(k);

                        if(!OwnerRapidContent.getContType().equals(CONTENT_VIDEO) && OwnerRapidContent.getContType().equals(CONTENT_PIC)){
                            String[] imgFileArray = OwnerRapidContent.getImgFile().split("/");
                            if(imgFileArray.length>0){
                                String imageFileName = imgFileArray[imgFileArray.length-1];
                                recordCount++;
                                parentActivity.setMessageProgress(parentActivity.getResources().getString(R.string.pregress_call_api_num)+recordCount+"/"+manualCar.getDownloadNum()+"\n"+imageFileName);
                                String saveFile = checkInside(storageManualFile.getPath(), storageManualFile.getPath()+File.separator+imageFileName);

                                String savePath = GetHttpRes.downloadFile(parentActivity, OwnerRapidContent.getImgFile(), saveFile);
                                if(imageScale){
                                    manualCar.getArrayListManualOwnerRapid().get(i).getOwnerRapidSecList().get(j).getRapidContList().get(k).setScalePic(true);
                                }
                                manualCar.getArrayListManualOwnerRapid().get(i).getOwnerRapidSecList().get(j).getRapidContList().get(k).setSavePath(savePath);
                            }
                        }

                    }
                }
            }

            //剔除已經存在過的ManualCar
            for(int i=0; i<parentActivity.mApplication.getMyFavManualCarList().size(); i++) {
                // Removes every favourite with the same product id. The i-- after remove re-checks
                // the slot that the next entry shifts into; for example, [A, A] with A matching is
                // emptied instead of keeping the second A.
                if (parentActivity.mApplication.getMyFavManualCarList().get(i).getProductId().equals(manualCar.getProductId())) {
                    parentActivity.mApplication.getMyFavManualCarList().remove(i);
                    i--;
                }
            }

            //存進移駕駛到我的最愛裡去
            parentActivity.mApplication.getMyFavManualCarList().add(manualCar);
            // Reached only when nothing above threw, so an exception leaves the favourites list
            // untouched. The new car goes to the end, after any older copy was dropped, and the
            // list is then saved.
            parentActivity.mApplication.savePRE_MyFavManualCar();
            returnData = true;
        }catch (Exception e){
            // getMessage() can be null, and string concatenation then logs it as "saveTofile:
            // null".
            Log.e(TAG, "saveTofile: "+e.getMessage());
            returnData = false;
        }
        return  returnData;
    }

    /**
     * Returns childPath when its canonical form lies inside basePath, and throws IOException
     * otherwise. Canonical paths resolve ".." and symbolic links, so base/../x.png is caught even
     * though its text starts with the base.
     */
    private static String checkInside(String basePath, String childPath) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String child = new File(childPath).getCanonicalPath();
        // Appending the separator keeps a sibling such as /save/12 from passing as inside /save/1.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!child.startsWith(prefix)) {
            throw new IOException("Path outside of save folder: " + childPath);
        }
        // The caller gets its own spelling of the path back, not the canonical form.
        return childPath;
    }
}
