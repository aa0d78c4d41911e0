/*
 * Shows one owner-rapid section of a favourite car as a vertical run of views built at runtime.
 * onCreate uses three indices from the intent extras to pick the section and its car out of the
 * application's favourite-car list, and finds the RelativeLayout. onPostCreate needs both and
 * turns each content entry into views in list order: a TextView for text, an ImageView and a
 * caption for a picture, and nothing for video. Every view takes the next value of the id counter,
 * so each entry can sit BELOW the last view of the one before it. Unscaled pictures are resized,
 * stored and flagged, and the list is saved once.
 */
package com.dordefen.app.carmanual.Manual;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.OwnerRapidContent;
import com.dordefen.app.carmanual.provider.OwnerRapidSection;
import com.dordefen.app.carmanual.utility.ImageProcess;

import java.io.File;

public class Act_Manual_OwnerRapidCont extends BaseAppCompatActivity {
	public final String TAG="ActManualOwnerRapidCont";
	/**
	 * Size in scaled pixels, applied with COMPLEX_UNIT_SP to text entries and picture captions.
	 */
	public final int TEXTSIZE=20;

	private RelativeLayout rely_main;
	/**
	 * Parallel to the section's content list: slot i holds the views built for entry i, and entry
	 * i+1 reads slot i to place itself below them.
	 */
	OwnerContent ownerContentList[];

	int posiMyFavor=0;
	int posiOwner=0;
	int posiOwnerRapid=0;
	int posiOwnerRapidSec=0;
	String pageName="";
	ManualCar manualCar=new ManualCar();
	private String searchString;
	OwnerRapidSection ownerRapidSection = new OwnerRapidSection();
	/**
	 * Next view id; each added view takes it and bumps it, so ids run 1000, 1001, ... and stay
	 * distinct for the BELOW rules.
	 */
	private int id=1000;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manual_ownercont);

		Bundle extras = getIntent().getExtras();
		// An empty string means no search was made; the text branch then reads colour tags instead
		// of highlighting matches.
		searchString = extras.getString("SEARCH_STRING","");
		
		posiMyFavor=extras.getInt("MY_FAVOR_POSI",0);
		posiOwnerRapid=extras.getInt("OWNER_RAPID_1ST_POSI",0);
		posiOwnerRapidSec=extras.getInt("OWNER_RAPID_2ST_POSI",0);

		// The first two indices follow the list screen's rows: the rapid group first, then the
		// section within that group.
		ownerRapidSection =mApplication.getMyFavManualCarList().get(posiMyFavor).getArrayListManualOwnerRapid().get(posiOwnerRapid).getOwnerRapidSecList().get(posiOwnerRapidSec);
		
		manualCar=mApplication.getMyFavManualCarList().get(posiMyFavor);
		
		// Must run before onPostCreate, which adds every view to the container this sets.
		viewInitial();

		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(ownerRapidSection.getName());
	}

	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		OwnerRapidContent ownerRapidContent;
		boolean isScalePic=false;
		try {
			ownerContentList=new OwnerContent[ownerRapidSection.getRapidContList().size()];

			LayoutParams params;

			for(int i=0;i<ownerRapidSection.getRapidContList().size();i++){
				ownerRapidContent=ownerRapidSection.getRapidContList().get(i);
				
				ownerContentList[i]=new OwnerContent();

				if(ownerRapidContent.getContType().equals(CONTENT_TEXT)){
					//  Text 
					ownerContentList[i].setTvContent(new TextView(this));

					if (!searchString.equals("")){
						// Set texts while there are search text.

						String strContTemp;
						int locateSearchWord;
						strContTemp=ownerRapidContent.getContText();

						// Matching is case-sensitive. Example with search "X" and text "abcXde":
						// the loop appends white "abc" and red "X" and leaves "de", which has no
						// further match, so the tail step appends white "de".
						locateSearchWord=strContTemp.indexOf(searchString);
						if ( strContTemp.indexOf(searchString)<0){
							ownerContentList[i].getTvContent().setText(ownerRapidContent.getContText());
						} else {

							SpannableStringBuilder ssb=new SpannableStringBuilder();			
							SpannableString spannablecolor;  

							// Ends because each pass drops at least the non-empty search string
							// from strContTemp.
							while (locateSearchWord>=0){
								spannablecolor=new SpannableString(strContTemp.substring(0, locateSearchWord));  
								strContTemp=strContTemp.substring(locateSearchWord+searchString.length());
								spannablecolor.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannablecolor.length(), 0); 
								ssb.append(spannablecolor);

								spannablecolor=new SpannableString(searchString);  
								spannablecolor.setSpan(new ForegroundColorSpan(Color.RED), 0, spannablecolor.length(), 0);
								ssb.append(spannablecolor);
								locateSearchWord=strContTemp.indexOf(searchString);
							}

							spannablecolor=new SpannableString(strContTemp);  
							spannablecolor.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannablecolor.length(), 0);
							ssb.append(spannablecolor);

							ownerContentList[i].getTvContent().setText(ssb, TextView.BufferType.SPANNABLE);
						}
					} else{

						// Set texts without search text

						String strContTemp;
						int locateColor1;
						strContTemp=ownerRapidContent.getContText();

						// Expects the start tag, then a 7-character colour such as #RRGGBB for
						// Color.parseColor, then one more character, the coloured text and the end
						// tag. With the start tag at index 5 and of length L, the colour is read
						// from 5+L up to 5+L+7, and the text resumes at 5+L+8.
						locateColor1=strContTemp.indexOf(TAG_COLOR_START);
						if (strContTemp.indexOf(TAG_COLOR_START)<0){
							ownerContentList[i].getTvContent().setText(strContTemp);
						}else{

							String colorTemp;

							SpannableStringBuilder ssb=new SpannableStringBuilder();			
							SpannableString spannablecolor;
							
							// A tag with fewer than 7 colour characters and '>' after it ends the
							// loop, and the tail step shows it as plain white text.
							while (locateColor1>=0 && strContTemp.length()>=locateColor1+8+TAG_COLOR_START.length()){
							    String text = strContTemp.substring(0,locateColor1);
								colorTemp=strContTemp.substring(locateColor1+TAG_COLOR_START.length(),locateColor1+TAG_COLOR_START.length()+7);

								int setColor=Color.RED;
								try {
								    setColor = Color.parseColor(colorTemp);
								}catch(Exception e){
								    // Keep red when the color code is invalid
								}
								// Skip the 7-character color code and the closing '>'
								strContTemp=strContTemp.substring(locateColor1+8+TAG_COLOR_START.length());
							    
							    spannablecolor=new SpannableString(text);   
                                spannablecolor.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannablecolor.length(), 0); 
                                ssb.append(spannablecolor);
                                
								// Without an end tag the loop stops here. The text before the tag
								// is already appended, the colour is dropped, and the rest is
								// shown white by the tail step.
								int nextColorStart = strContTemp.indexOf(TAG_COLOR_END);
                                if (nextColorStart<0)
                                    break;
								String mText = strContTemp.substring(0,nextColorStart);
								spannablecolor=new SpannableString(mText);  
								spannablecolor.setSpan(new ForegroundColorSpan(setColor), 0, spannablecolor.length(), 0); 
								ssb.append(spannablecolor);
								
								// Drops the coloured text and the end tag, then looks for the next
								// start tag in what is left.
								strContTemp=strContTemp.substring(nextColorStart+TAG_COLOR_END.length());
								locateColor1=strContTemp.indexOf(TAG_COLOR_START);
							}
							
							// Appends whatever follows the last handled tag, which may be empty.
							spannablecolor=new SpannableString(strContTemp);  
							spannablecolor.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannablecolor.length(), 0); 
							ssb.append(spannablecolor);
														
							ownerContentList[i].getTvContent().setText(ssb, TextView.BufferType.SPANNABLE);
						}
					}

					// The first entry gets only ALIGN_PARENT_LEFT and so sits at the top. Later
					// entries go below the previous entry's last view: its text, or the caption
					// under its picture.
					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// Layout location not in first item

					if (i>0){
						// If the previous entry was a video and no view has been added yet, or its
						// type matches none of the three, no BELOW rule is set and this view sits
						// at the top.
						if (ownerRapidSection.getRapidContList().get(i-1).getContType().equals(CONTENT_TEXT)){
							// Previous is text
							params.addRule(RelativeLayout.BELOW, ownerContentList[i-1].getTvContent().getId());
						}else if (ownerRapidSection.getRapidContList().get(i-1).getContType().equals(CONTENT_PIC)){
							// Previous is picture
							params.addRule(RelativeLayout.BELOW, ownerContentList[i-1].getTvDescrip().getId());
						}else if (ownerRapidSection.getRapidContList().get(i-1).getContType().equals(CONTENT_VIDEO) && rely_main.getChildCount()>0){
							// Previous is Video, which adds no view: below the last view added
							params.addRule(RelativeLayout.BELOW, rely_main.getChildAt(rely_main.getChildCount()-1).getId());
						}
					}

					ownerContentList[i].getTvContent().setLayoutParams(params);
					
					// The id is set after the layout rules, which refer only to earlier views;
					// RelativeLayout resolves them at layout time.
					ownerContentList[i].getTvContent().setId(id++);
					
					// White is the default colour; the spans set above override it where they
					// apply.
					ownerContentList[i].getTvContent().setTextColor(Color.WHITE);
					ownerContentList[i].getTvContent().setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXTSIZE);
					
					// Add content
					rely_main.addView(ownerContentList[i].getTvContent());
				} else if(ownerRapidContent.getContType().equals(CONTENT_PIC)){
					// Picture
					Bitmap bitmapPicture=BitmapFactory.decodeFile(ownerRapidContent.getSavePath());

					// Scaling is done once per picture. After a successful store, the entry points
					// at the scaled file and is flagged, so later visits decode that file as is.
					if (ownerRapidContent.isScalePic()==false){
						// The stored copy keeps the last path segment of the image name; for
						// example, "a/b/c.png" gives "c.png".
						String fileNameArray[]=ownerRapidContent.getImgFile().split("/");

						if (fileNameArray.length>0){
							String fileName=fileNameArray[fileNameArray.length-1];
							if (bitmapPicture!=null){
								// Width and height are multiplied by the application's factors and
								// truncated to int; 400x300 with factors 1.5 and 2.0 becomes
								// 600x600.
								Bitmap bitmapcache =Bitmap.createScaledBitmap(bitmapPicture,(int)(bitmapPicture.getWidth()*mApplication.getuIData().getFactWidth()),(int)(bitmapPicture.getHeight()*mApplication.getuIData().getFactHeight()),true);
								bitmapPicture=bitmapcache;
								
								// When storeImage returns null the entry is left unchanged, so the
								// scaled bitmap is shown now and scaling is tried again on the
								// next visit.
								File file = ImageProcess.storeImage(this,bitmapcache,manualCar.getSaveDirPath(),fileName);
								if (file!=null){
									// Updated through the application's list, reached by the same
									// indices used in onCreate.
									mApplication.getMyFavManualCarList().get(posiMyFavor).getArrayListManualOwnerRapid().get(posiOwnerRapid).getOwnerRapidSecList().get(posiOwnerRapidSec).getRapidContList().get(i).setSavePath(file.getPath());
									mApplication.getMyFavManualCarList().get(posiMyFavor).getArrayListManualOwnerRapid().get(posiOwnerRapid).getOwnerRapidSecList().get(posiOwnerRapidSec).getRapidContList().get(i).setScalePic(true);
									isScalePic=true;
								}
							}
						}
					} 
					
					ownerContentList[i].setIvCont(new ImageView(this));

					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// Layout location not in first item

					if (i>0){
						if (ownerRapidSection.getRapidContList().get(i-1).getContType().equals(CONTENT_TEXT)){
							// Previous is text
							params.addRule(RelativeLayout.BELOW, ownerContentList[i-1].getTvContent().getId());
						}else if (ownerRapidSection.getRapidContList().get(i-1).getContType().equals(CONTENT_PIC)){
							// Previous is picture
							params.addRule(RelativeLayout.BELOW, ownerContentList[i-1].getTvDescrip().getId());
						}else if (ownerRapidSection.getRapidContList().get(i-1).getContType().equals(CONTENT_VIDEO) && rely_main.getChildCount()>0){
							// Previous is Video, which adds no view: below the last view added
							params.addRule(RelativeLayout.BELOW, rely_main.getChildAt(rely_main.getChildCount()-1).getId());
						}
					}

					ownerContentList[i].getIvCont().setLayoutParams(params);
					
					ownerContentList[i].getIvCont().setId(id++);
					
					ownerContentList[i].getIvCont().setImageBitmap(bitmapPicture);
					
					// Add content
					rely_main.addView(ownerContentList[i].getIvCont());
					
					
					// The following is text of picture
					ownerContentList[i].setTvDescrip(new TextView(this));
					// Every picture gets a caption view, even with an empty description; it sits
					// right below the image, and the next entry is placed below the caption.
					ownerContentList[i].getTvDescrip().setText(ownerRapidContent.getDescription());

					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

					params.addRule(RelativeLayout.BELOW, ownerContentList[i].getIvCont().getId());
					
					
					ownerContentList[i].getTvDescrip().setLayoutParams(params);
					
					ownerContentList[i].getTvDescrip().setId(id++);
					
					ownerContentList[i].getTvDescrip().setTextColor(Color.WHITE);
					ownerContentList[i].getTvDescrip().setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXTSIZE);	
					
					// Add content
					rely_main.addView(ownerContentList[i].getTvDescrip());
				} else if(ownerRapidContent.getContType().equals(CONTENT_VIDEO)){
					// Video
				}
			}
			// Saves only if at least one picture was rescaled and stored on this visit.
			if (isScalePic==true){
				mApplication.savePRE_MyFavManualCar();
			}
		}catch(Exception e){
			Log.e(TAG,e.toString());
		}
	}
	
	/**
	 * Views made for one entry: text entries fill only tvContent, pictures fill ivCont and
	 * tvDescrip, and videos leave all three null.
	 */
	class OwnerContent{
		TextView tvDescrip;
		TextView tvContent;
		ImageView ivCont;

		public OwnerContent(){
			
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
	};

	void viewInitial(){
		rely_main=(RelativeLayout)findViewById(R.id.rely_main);
	}
	
}
