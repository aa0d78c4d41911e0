/*
 * Shows one owner-manual entry as a vertical stack of section pictures, each overlaid with
 * tappable spot buttons placed at the section's stored coordinates. onCreate picks the car and
 * owner entry out of the application's favorites list using the positions passed in the intent
 * extras, and measures the spot and line drawables. onPostCreate then builds one FrameLayout per
 * section and adds it to the main RelativeLayout, so those measurements must already exist. Before
 * a section picture is used unscaled, it is resized by the application's UI factors, written to
 * disk and flagged, and the favorites list is saved once if any picture changed. Tapping a spot
 * animates a line down from it and shows its name in a caption; tapping the caption opens the
 * detail screen for that section and spot.
 */
package com.dordefen.app.carmanual.Manual;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.CarOwnerSection;
import com.dordefen.app.carmanual.provider.CarOwnerThird;
import com.dordefen.app.carmanual.provider.Manu_Owner;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.utility.ImageProcess;

import java.io.File;
import java.util.ArrayList;

public class Act_Manual_OwnerPic extends BaseAppCompatActivity {
	final public String TAG = "Act_Manual_OwnerPic";
	/**
	 * Pixel overlap between the spot and the top of the animated line; it enters both the line's
	 * top margin and its scale factor, so the line still ends at the picture's bottom.
	 */
	final public int SPOTGAP =5;
	/**
	 * Opacity given to every spot button and to the spot line.
	 */
	private final float viewAlpha =0.6f;
	private RelativeLayout rely_main;
	/**
	 * Half the width and half the height of the spot drawable, filled by viewInitial; used to
	 * offset spot buttons and the line from the stored spot coordinates.
	 */
	int spotCenterWight = 0;
	int spotCenterHight = 0;
	/**
	 * Unscaled height of the spot-line drawable; the click handler divides by it to get the
	 * vertical scale, so it must be set before any spot is clicked.
	 */
	int spotLineHight = 0;
	int posiMyFavor = 0;
	int posiOwner = 0;
	/**
	 * Per section, the index of the last spot clicked; it stays 0 until a spot in that section is
	 * clicked, and it is passed to the detail screen.
	 */
	int[] seleSpotPosiList;
	String pageName = "";
	ManualCar manualCar = new ManualCar();
	Manu_Owner manu_Owner = new Manu_Owner();

	/**
	 * One holder per section, indexed like the owner's section list; the listeners find their
	 * entry through the frame index stored in view tags.
	 */
	FrameViews[] frameViewList;
	/**
	 * Counter for generated view ids, incremented for each created view; frames need distinct ids
	 * because each frame after the first is placed BELOW the previous frame's id.
	 */
	private int id = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manual_ownerpic);

		Bundle bundle = getIntent().getExtras();
		// Extras select which favorite car and which owner entry of that car to show; both default
		// to 0 when missing.
		this.posiMyFavor = bundle.getInt("MY_FAVOR_POSI",0);
		this.posiOwner = bundle.getInt("OWNER_POSI",0);
		this.pageName = bundle.getString("PAGE_NAME","");
		this.manualCar = mApplication.getMyFavManualCarList().get(this.posiMyFavor);
		this.manu_Owner = mApplication.getMyFavManualCarList().get(this.posiMyFavor).getArrayListManualOwner().get(this.posiOwner);
		//initial main layout & spot sizes
		viewInitial();
			//set page title
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(this.manu_Owner.getName());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Both arrays are sized to the section count, so index i here matches section i in the
		// handlers below.
		this.frameViewList = new FrameViews[this.manu_Owner.getCarOwnerSecList().size()];
		this.seleSpotPosiList = new int[this.manu_Owner.getCarOwnerSecList().size()];
		boolean isSavePRE = false;
		try {
			for(int i=0;i<this.manu_Owner.getCarOwnerSecList().size();i++){
				// set frame view & sec pic
				this.frameViewList[i] = new FrameViews();
				CarOwnerSection carSec =this.manu_Owner.getCarOwnerSecList().get(i);
				// A null bitmap is tolerated further down: the picture stays empty and counts as
				// zero height.
				Bitmap bitmap = BitmapFactory.decodeFile(carSec.getSavePath());
				// Only pictures not yet flagged as scaled are resized, so each file is scaled once
				// and later visits load the stored result.
				if(!carSec.isScalePic()){
					// The last path segment becomes the file name of the stored scaled copy, e.g.
					// "a/b/front.png" gives "front.png".
					String[] arr_imgFile = carSec.getImgFile().split("/");
					if(arr_imgFile.length>0){
						String oldFileName = arr_imgFile[arr_imgFile.length-1];
						if(bitmap != null){
							float factorWidth  = mApplication.getuIData().getFactWidth();
							float factorHeight  = mApplication.getuIData().getFactHeight();
							// Width and height are scaled separately and truncated, e.g. 800x600
							// with factors 1.5 and 1.2 becomes 1200x720.
							int newWidth = (int)(bitmap.getWidth() * factorWidth);
							int newHeight = (int)(bitmap.getHeight() * factorHeight);
							bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
							File newFile = ImageProcess.storeImage(this, bitmap, this.manualCar.getSaveDirPath(), oldFileName);
							if(newFile != null){
								// Both the local owner entry and the entry reached through the
								// application's favorites list get the new path and the scaled
								// flag, and isSavePRE marks that the list must be persisted.
								this.manu_Owner.getCarOwnerSecList().get(i).setSavePath(newFile.getPath());
								this.manu_Owner.getCarOwnerSecList().get(i).setScalePic(true);
								mApplication.getMyFavManualCarList().get(this.posiMyFavor).getArrayListManualOwner().get(this.posiOwner).getCarOwnerSecList().get(i).setSavePath(newFile.getPath());
								mApplication.getMyFavManualCarList().get(this.posiMyFavor).getArrayListManualOwner().get(this.posiOwner).getCarOwnerSecList().get(i).setScalePic(true);
								isSavePRE = true;
							}
						}

					}
				}
				this.frameViewList[i].setCarPic(bitmap);
				this.frameViewList[i].setFrameLayout(new FrameLayout(Act_Manual_OwnerPic.this));
				final int posi = i;
				// Frame height leaves room under the picture for the description box, which uses
				// the same drawable as background. A picture that can't be decoded takes no height.
				int wordingHight = BitmapFactory.decodeResource(this.getResources(), R.drawable.spotwording).getHeight();
				RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ((bitmap == null ? 0 : bitmap.getHeight())+wordingHight));
				// Frames are centered horizontally; from the second on, each sits 20 px below the
				// frame built just before it, which already has its id.
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
				if(i>0){
					layoutParams.setMargins(0,20,0,0);
					layoutParams.addRule(RelativeLayout.BELOW, this.frameViewList[posi-1].getFrameLayout().getId());
				}
				this.frameViewList[i].getFrameLayout().setLayoutParams(layoutParams);
				this.frameViewList[i].getFrameLayout().setId(id++);
				this.frameViewList[i].setIvCarPic(new ImageView(this));
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				this.frameViewList[i].getIvCarPic().setLayoutParams(layoutParams);
				this.frameViewList[i].getIvCarPic().setId(id++);
				this.frameViewList[i].getIvCarPic().setImageBitmap(bitmap);
				this.frameViewList[i].getFrameLayout().addView(this.frameViewList[i].getIvCarPic());

				// The line is an ImageButton that starts invisible; a spot click positions and
				// animates it.
				this.frameViewList[i].setIvSpotLine(new ImageButton(this));
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				this.frameViewList[i].getIvSpotLine().setLayoutParams(layoutParams);
				this.frameViewList[i].getIvSpotLine().setId(id++);
				this.frameViewList[i].getIvSpotLine().setPadding(0,0,0,0);
				this.frameViewList[i].getIvSpotLine().setImageResource(R.drawable.spotline);
				this.frameViewList[i].getIvSpotLine().setBackgroundColor(Color.TRANSPARENT);
				this.frameViewList[i].getIvSpotLine().setVisibility(View.INVISIBLE);
				this.frameViewList[i].getFrameLayout().addView(this.frameViewList[i].getIvSpotLine());

				// The caption sits at the bottom center of the frame, in the space reserved by the
				// frame height, and stays empty and invisible until a spot is clicked.
				this.frameViewList[i].setTvDescrip(new TextView(this));
				FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				frameLayoutParams.gravity= Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
				this.frameViewList[i].getTvDescrip().setLayoutParams(frameLayoutParams);
				this.frameViewList[i].getTvDescrip().setId(id++);
				this.frameViewList[i].getTvDescrip().setPadding(0,0,0,0);
				this.frameViewList[i].getTvDescrip().setText("");
				this.frameViewList[i].getTvDescrip().setVisibility(View.INVISIBLE);
				this.frameViewList[i].getTvDescrip().setGravity(Gravity.CENTER);
				this.frameViewList[i].getTvDescrip().setTextColor(Color.WHITE);
				this.frameViewList[i].getTvDescrip().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				this.frameViewList[i].getTvDescrip().setBackgroundResource(R.drawable.spotwording);
				// The tag carries the section index so the touch handler knows which frame and
				// which selected spot to use.
				this.frameViewList[i].getTvDescrip().setTag(R.id.Act_Manual_OwnerPic_framelayoutno, i);
				this.frameViewList[i].getTvDescrip().setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						TextView tv = (TextView)v;
						// An empty caption does not consume the touch, so no navigation happens
						// before a spot is chosen.
						if(tv.getText().toString().equals("")){return false;}
						int frmLayNo = (Integer)tv.getTag(R.id.Act_Manual_OwnerPic_framelayoutno);
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// Pressing tints the text; releasing restores white and starts
								// Act_Manual_OwnerCont with the car, owner, section and that
								// section's selected spot index.
								frameViewList[frmLayNo].getTvDescrip().setTextColor(ContextCompat.getColor(Act_Manual_OwnerPic.this, R.color.my_blue));
								return true;
							case MotionEvent.ACTION_UP:
								frameViewList[frmLayNo].getTvDescrip().setTextColor(Color.WHITE);
								Intent intent = new Intent();
								Bundle bundle1 = new Bundle();
								bundle1.putInt("MY_FAVOR_POSI", posiMyFavor);
								bundle1.putInt("OWNER_POSI", posiOwner);
								bundle1.putInt("OWNER_FRAM_POSI", frmLayNo);
								bundle1.putInt("OWNER_SPOT_POSI", seleSpotPosiList[frmLayNo]);
								intent.putExtras(bundle1);
								intent.setClass(Act_Manual_OwnerPic.this,Act_Manual_OwnerCont.class);
								startActivity(intent);
								return true;
						}
						// Other actions, such as moves, are not consumed.
						return false;
					}
				});
				this.frameViewList[i].getFrameLayout().addView(this.frameViewList[i].getTvDescrip());
				// One button per spot of the section; the coordinates are also kept in spotX and
				// spotY for the click handler.
				this.frameViewList[i].ivSpotList = new ImageButton[carSec.getCarOwnerThirdList().size()];
				for(int j=0;j<carSec.getCarOwnerThirdList().size();j++) {
					CarOwnerThird spot = carSec.getCarOwnerThirdList().get(j);
					this.frameViewList[i].getSpotX().add(spot.getX_axis());
					this.frameViewList[i].getSpotY().add(spot.getY_axis());
					this.frameViewList[i].ivSpotList[j] = new ImageButton(this);
					FrameLayout.LayoutParams layDPar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					// The margins offset the stored coordinate by twice the half size, that is the
					// full spot width and height; e.g. x 300 with half width 12 gives a left
					// margin of 276.
					layDPar.setMargins(spot.getX_axis() - spotCenterWight * 2, spot.getY_axis() - spotCenterHight * 2, 0, 0);
					this.frameViewList[i].ivSpotList[j].setLayoutParams(layDPar);
					this.frameViewList[i].ivSpotList[j].setId(id++);

					this.frameViewList[i].ivSpotList[j].setImageResource(R.drawable.btn_icon);
					this.frameViewList[i].ivSpotList[j].setBackgroundColor(Color.TRANSPARENT);
					// The two tags let the shared handler code recover the section and spot
					// indexes of the clicked button.
					this.frameViewList[i].ivSpotList[j].setTag(R.id.Act_Manual_OwnerPic_framelayoutno, i);
					this.frameViewList[i].ivSpotList[j].setTag(R.id.Act_Manual_OwnerPic_spotno, j);
					this.frameViewList[i].ivSpotList[j].setAlpha(viewAlpha);
					this.frameViewList[i].ivSpotList[j].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageButton btnImg = (ImageButton) v;
							int xposi2 = 0;
							int yposi2 = 0;
							int frmLayNo = (Integer) btnImg.getTag(R.id.Act_Manual_OwnerPic_framelayoutno);
							int posi = (Integer) btnImg.getTag(R.id.Act_Manual_OwnerPic_spotno);
							// Records the choice so a later caption tap sends this spot.
							seleSpotPosiList[frmLayNo] = posi;
							FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) frameViewList[frmLayNo].getIvSpotLine().getLayoutParams();
							// The line's left edge is shifted left by half a spot width, and its
							// top is set half a spot height below the spot coordinate, minus
							// SPOTGAP.
							xposi2 = frameViewList[frmLayNo].getSpotX().get(posi) - spotCenterWight;
							yposi2 = frameViewList[frmLayNo].getSpotY().get(posi) + spotCenterHight - SPOTGAP;
							l.setMargins(xposi2, yposi2, 0, 0);
							frameViewList[frmLayNo].getIvSpotLine().setVisibility(View.VISIBLE);

							// stretch the line from the spot down to the bottom of the picture
							Bitmap carPic = frameViewList[frmLayNo].getCarPic();
							// E.g. picture height 600, spot y 200, half height 10, gap 5 and line
							// height 100 give (600-200-10+5)/100 = 3.95, so the line starts at 205
							// and reaches 600; a missing picture counts as height 0.
							float scaleHigh = (float) ((carPic == null ? 0 : carPic.getHeight()) - frameViewList[frmLayNo].getSpotY().get(posi) - spotCenterHight + SPOTGAP) / (float) spotLineHight;
							// Grows vertically from 0 to scaleHigh around the default top-left
							// pivot over 700 ms; fillAfter keeps the stretched size after the
							// animation ends.
							Animation anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, scaleHigh);
							anim.setDuration(700);
							anim.setRepeatCount(0);
							anim.setFillAfter(true);
							frameViewList[frmLayNo].getIvSpotLine().setAlpha(viewAlpha);
							frameViewList[frmLayNo].getIvSpotLine().startAnimation(anim);
							// The caption shows the clicked spot's name and is raised above the
							// spot buttons so they do not cover it.
							frameViewList[frmLayNo].getTvDescrip().setText(manu_Owner.getCarOwnerSecList().get(frmLayNo).getCarOwnerThirdList().get(posi).getName());
							frameViewList[frmLayNo].getTvDescrip().setVisibility(View.VISIBLE);
							frameViewList[frmLayNo].getTvDescrip().bringToFront();
						}
					});
					this.frameViewList[i].getTvDescrip().bringToFront();
					this.frameViewList[i].getFrameLayout().addView(this.frameViewList[i].ivSpotList[j]);
				}
				// Each finished frame is added to the main layout in section order.
				rely_main.addView(this.frameViewList[i].getFrameLayout());
			}
			// Favorites are saved once after the loop, only when at least one picture was rescaled
			// and stored.
			if(isSavePRE){
				mApplication.savePRE_MyFavManualCar();
			}
		}catch (Exception e){
			// Any exception stops building the remaining sections and skips the save; it is only
			// logged.
			Log.e(TAG,e.toString());
		}
	}
	/**
	 * Finds the container and measures the spot and spot-line drawables; onCreate calls it so the
	 * sizes exist before onPostCreate positions anything.
	 */
	void viewInitial(){
		rely_main = (RelativeLayout)findViewById(R.id.rely_main);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.spot);
		this.spotCenterWight = bitmap.getWidth()/2;
		this.spotCenterHight = bitmap.getHeight()/2;
		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.spotline);
		this.spotLineHight = bitmap.getHeight();
	}




	/**
	 * Holds the views, the picture and the spot coordinates of one section frame.
	 */
	class FrameViews{
		public ImageButton[] ivSpotList;
		TextView tvDescrip;
		FrameLayout frameLayout;
		ImageView ivCarPic;
		ImageView ivSpotLine;
		Bitmap carPic = null;
		ArrayList<Integer> spotX = new ArrayList<>();
		ArrayList<Integer> spotY= new ArrayList<>();

		public FrameViews() {}

		public ImageView getIvSpotLine() {
			return ivSpotLine;
		}

		public void setIvSpotLine(ImageButton ivSpotLine) {
			this.ivSpotLine = ivSpotLine;
		}

		public ArrayList<Integer> getSpotY() {
			return spotY;
		}

		public void setSpotY(ArrayList<Integer> spotY) {
			this.spotY = spotY;
		}

		public ArrayList<Integer> getSpotX() {
			return spotX;
		}

		public void setSpotX(ArrayList<Integer> spotX) {
			this.spotX = spotX;
		}

		public ImageView getIvCarPic() {
			return ivCarPic;
		}

		public void setIvCarPic(ImageView ivCarPic) {
			this.ivCarPic = ivCarPic;
		}

		public FrameLayout getFrameLayout() {
			return frameLayout;
		}

		public void setFrameLayout(FrameLayout frameLayout) {
			this.frameLayout = frameLayout;
		}

		public Bitmap getCarPic() {
			return carPic;
		}

		public void setCarPic(Bitmap carPic) {
			this.carPic = carPic;
		}

		public TextView getTvDescrip() {
			return tvDescrip;
		}

		public void setTvDescrip(TextView tvDescrip) {
			this.tvDescrip = tvDescrip;
		}

		/**
		 * The ImageButton and ImageView overloads both store into the same ImageView field.
		 */
		public void setIvSpotLine(ImageView ivSpotLine) {
			this.ivSpotLine = ivSpotLine;
		}
	}
}
