/*
 * Shows one third-level entry of a favourite car's owner manual as a stack of views built at run
 * time. onCreate reads four positions from the intent extras and uses them to pick the car, the
 * owner section and the entry from the application's favourite list. It also sets the title.
 * onPostCreate then walks the entry's content list in order and adds views into one
 * RelativeLayout: a text view for each text item, or an image plus caption for each picture item,
 * each anchored below the previous item. Pictures not yet scaled are scaled and stored once, and
 * the favourite list is saved if any changed.
 */
package com.dordefen.app.carmanual.Manual;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.CarOwnerContent;
import com.dordefen.app.carmanual.provider.CarOwnerSection;
import com.dordefen.app.carmanual.provider.CarOwnerThird;
import com.dordefen.app.carmanual.provider.Manu_Owner;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.utility.ImageProcess;

import java.io.File;
import java.util.ArrayList;

public class Act_Manual_OwnerCont extends BaseAppCompatActivity {
    public final String TAG = "Act_Manual_OwnerCont";
    /**
     * Text size in scaled pixels, used for both content text and picture captions.
     */
    public final int TEXTSIZE = 20;
    private RelativeLayout rely_main;
    /**
     * Positions into the application's favourite-car tree, read from the intent in onCreate; each
     * defaults to 0 when its extra is absent.
     */
    int posiMyFavor = 0;
    int posiOwner = 0;
    int posiOwnerFram = 0;
    int posiOwnerSpot = 0;
    ManualCar manualCar = new ManualCar();

    Manu_Owner manu_Owner = new Manu_Owner();
    CarOwnerThird carOwnerThird = new CarOwnerThird();
    /**
     * Next view id to hand out. Each added view takes one and increments it, so every view in the
     * layout gets a distinct id that later BELOW rules can point to.
     */
    private int id = 1000;
    /**
     * Holds one entry per content item at the same index, so the next item can find the views of
     * the previous one.
     */
    OwnerContent[] ownerContentList;

    String pageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manual_ownercont);
        // getExtras is used directly, so this screen must be started with an extras bundle.
        Bundle bundle = this.getIntent().getExtras();
        posiMyFavor = bundle.getInt("MY_FAVOR_POSI", 0);
        posiOwner = bundle.getInt("OWNER_POSI", 0);
        posiOwnerFram = bundle.getInt("OWNER_FRAM_POSI",0);
        posiOwnerSpot = bundle.getInt("OWNER_SPOT_POSI", 0);
        // Walks the car, owner section, frame and spot lists in that order. All four positions
        // must be valid for their lists, since this lookup is outside any try.
        carOwnerThird = mApplication.getMyFavManualCarList().get(posiMyFavor).getArrayListManualOwner().get(posiOwner).getCarOwnerSecList().get(posiOwnerFram).getCarOwnerThirdList().get(posiOwnerSpot);
        manualCar = mApplication.getMyFavManualCarList().get(posiMyFavor);
        manu_Owner = mApplication.getMyFavManualCarList().get(posiMyFavor).getArrayListManualOwner().get(posiOwner);

        // rely_main must be looked up here, before onPostCreate adds views to it.
        viewInitial();
        tv_title =(TextView) findViewById(R.id.tv_title);
        tv_title.setText(carOwnerThird.getName());

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Any exception while building views is logged and ends the loop. Views already added stay
        // on screen, and the save below is skipped.
        try {
            ownerContentList = new OwnerContent[carOwnerThird.getCarOwnerContList().size()];
            // Set when a picture is rescaled and stored, so the list is saved once after the loop
            // rather than once per picture.
            boolean isModified = false ;
            for (int i = 0; i < carOwnerThird.getCarOwnerContList().size(); i++) {
                CarOwnerContent carOwnerContent = carOwnerThird.getCarOwnerContList().get(i);
                ownerContentList[i] = new OwnerContent();
                if (carOwnerContent.getContType().equals(CONTENT_TEXT)) {
                    ownerContentList[i].setTvContent(new TextView(this));
                    ownerContentList[i].getTvContent().setText(carOwnerContent.getContText());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // Each item is anchored below the bottom view of the previous item. For type
                    // "1" that is its text, and for type "2" its description. A type "3" item adds
                    // no view, so the item after it goes below the last view added before it.
                    if (i > 0) {
                        if (carOwnerThird.getCarOwnerContList().get(i - 1).getContType().equals(CONTENT_TEXT)) {
                            layoutParams.addRule(RelativeLayout.BELOW,
                                    ownerContentList[i - 1].getTvContent().getId());
                        } else if (carOwnerThird.getCarOwnerContList().get(i - 1).getContType()
                                .equals(CONTENT_PIC)) {
                            layoutParams.addRule(RelativeLayout.BELOW,
                                    ownerContentList[i - 1].getTvDescrip().getId());
                        } else if (carOwnerThird.getCarOwnerContList().get(i - 1).getContType()
                                .equals(CONTENT_VIDEO) && rely_main.getChildCount() > 0) {
                            layoutParams.addRule(RelativeLayout.BELOW,
                                    rely_main.getChildAt(rely_main.getChildCount() - 1).getId());
                        }
                    }
                    ownerContentList[i].getTvContent().setLayoutParams(layoutParams);
                    // The id is set after the layout rules are built, and those rules only point
                    // at ids given to earlier items. For example, a first text item gets 1000, a
                    // following picture item gets 1001 for its image and 1002 for its caption, and
                    // a third item goes below 1002.
                    ownerContentList[i].getTvContent().setId(id++);
                    ownerContentList[i].getTvContent().setTextColor(Color.WHITE);
                    ownerContentList[i].getTvContent().setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TEXTSIZE);
                    rely_main.addView(ownerContentList[i].getTvContent());

                } else if (carOwnerContent.getContType().equals(CONTENT_PIC)) {
                    // Decodes the stored copy. After an earlier scaling this path points at the
                    // scaled file, so that file is shown as is.
                    Bitmap bitmap = BitmapFactory.decodeFile(carOwnerContent.getSavePath());
                    // Scale the image to the screen once and keep the scaled copy
                    if(!carOwnerContent.isScalePic()){
                        String strPath = carOwnerContent.getImgFile();
                        // The file name is the last path segment, e.g. "dir/pics/door.png" gives
                        // "door.png". A path made only of slashes splits to an empty array, which
                        // the length check skips.
                        String[] tmpStrArray = strPath.split("/");
                        if(tmpStrArray.length>0){
                            String strImgFile = tmpStrArray[tmpStrArray.length-1];
                            if(bitmap!=null) {
                                // Multiplies each side by the UI factors: a 400 by 300 image with
                                // width factor 1.5 and height factor 2 becomes 600 by 600. This
                                // scaled bitmap is also the one shown below.
                                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * mApplication.getuIData().getFactWidth()) , (int) (bitmap.getHeight()*mApplication.getuIData().getFactHeight()), true);
                                // Stored under the car's save directory with the same file name. A
                                // null result leaves the item unscaled, so it is tried again on
                                // the next visit.
                                File pictureFile = ImageProcess.storeImage(this, bitmap, manualCar.getSaveDirPath(), strImgFile);
                                if(pictureFile != null){
                                    // Updates the item through manu_Owner and again through the
                                    // application list, marking it scaled so later visits skip
                                    // scaling.
                                    manu_Owner.getCarOwnerSecList().get(posiOwnerFram).getCarOwnerThirdList().get(posiOwnerSpot).getCarOwnerContList().get(i).setSavePath(pictureFile.getPath());
                                    manu_Owner.getCarOwnerSecList().get(posiOwnerFram).getCarOwnerThirdList().get(posiOwnerSpot).getCarOwnerContList().get(i).setScalePic(true);
                                    mApplication.getMyFavManualCarList().get(posiMyFavor).getArrayListManualOwner().get(posiOwner).getCarOwnerSecList().get(posiOwnerFram).getCarOwnerThirdList().get(posiOwnerSpot).getCarOwnerContList().get(i).setSavePath(pictureFile.getPath());
                                    mApplication.getMyFavManualCarList().get(posiMyFavor).getArrayListManualOwner().get(posiOwner).getCarOwnerSecList().get(posiOwnerFram).getCarOwnerThirdList().get(posiOwnerSpot).getCarOwnerContList().get(i).setScalePic(true);
                                    isModified = true ;
                                }
                            }
                        }
                    }
                    ownerContentList[i].setIvCont(new ImageView(this));

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    if (i > 0) {
                        if (carOwnerThird.getCarOwnerContList().get(i - 1).getContType().equals(CONTENT_TEXT)) {
                            layoutParams.addRule(RelativeLayout.BELOW,
                                    ownerContentList[i - 1].getTvContent().getId());
                        } else if (carOwnerThird.getCarOwnerContList().get(i - 1).getContType()
                                .equals(CONTENT_PIC)) {
                            layoutParams.addRule(RelativeLayout.BELOW,
                                    ownerContentList[i - 1].getTvDescrip().getId());
                        } else if (carOwnerThird.getCarOwnerContList().get(i - 1).getContType()
                                .equals(CONTENT_VIDEO) && rely_main.getChildCount() > 0) {
                            layoutParams.addRule(RelativeLayout.BELOW,
                                    rely_main.getChildAt(rely_main.getChildCount() - 1).getId());
                        }
                    }
                    ownerContentList[i].getIvCont().setLayoutParams(layoutParams);
                    ownerContentList[i].getIvCont().setId(id++);

                    // If decoding gave null, the image view shows nothing but still takes an id
                    // and anchors the caption.
                    ownerContentList[i].getIvCont().setImageBitmap(bitmap);
                    rely_main.addView(ownerContentList[i].getIvCont());

                    ownerContentList[i].setTvDescrip(new TextView(this));
                    ownerContentList[i].getTvDescrip().setText(
                            carOwnerThird.getCarOwnerContList().get(i).getDescription());
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // The caption sits directly below its own image, and a following item anchors
                    // below the caption.
                    layoutParams.addRule(RelativeLayout.BELOW,
                            ownerContentList[i].getIvCont().getId());
                    ownerContentList[i].getTvDescrip().setLayoutParams(layoutParams);
                    ownerContentList[i].getTvDescrip().setId(id++);
                    ownerContentList[i].getTvDescrip().setTextColor(Color.WHITE);
                    ownerContentList[i].getTvDescrip().setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TEXTSIZE);
                    rely_main.addView(ownerContentList[i].getTvDescrip());

                } else if (carOwnerContent.getContType().equals(CONTENT_VIDEO)) {

                }
            }
            if(isModified){
                // Persists the favourite list once, carrying the new save paths and scaled flags.
                mApplication.savePRE_MyFavManualCar();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    /**
     * Looks up the container that all content views are added to.
     */
    void viewInitial(){
        rely_main = (RelativeLayout) findViewById(R.id.rely_main);
    }
    /**
     * Holds the views made for one content item. A text item fills only tvContent, a picture item
     * fills ivCont and tvDescrip, and other items leave all three null.
     */
    class OwnerContent {
        TextView tvDescrip;
        TextView tvContent;
        ImageView ivCont;

        public OwnerContent() {
        }

        public TextView getTvDescrip() {
            return tvDescrip;
        }

        public void setTvDescrip(TextView tvDescrip) {
            this.tvDescrip = tvDescrip;
        }

        public TextView getTvContent() {
            return tvContent;
        }

        public void setTvContent(TextView tvContent) {
            this.tvContent = tvContent;
        }

        public ImageView getIvCont() {
            return ivCont;
        }

        public void setIvCont(ImageView ivCont) {
            this.ivCont = ivCont;
        }
    }

}
