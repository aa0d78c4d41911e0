/*
 * Builds the reading page for one quick-lookup section by stacking a view for each of its content
 * entries in a RelativeLayout. onCreate uses the favorite, chapter and section indexes passed by
 * the list screen to find the section and its manual in the application's favorites list, and
 * onPostCreate then walks the section's contents in order. Text entries become a TextView, picture
 * entries become an ImageView plus a description TextView, and each new view is anchored below the
 * previous entry's last view through generated ids. Pictures not yet scaled are resized once and
 * saved into the manual's directory, and the new path is persisted.
 */
package com.dordefen.app.carmanual.Manual.rapid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.RapidContent;
import com.dordefen.app.carmanual.provider.RapidSection;
import com.dordefen.app.carmanual.utility.ImageProcess;

import java.io.File;

/**
 * explain: 快速查询之按目录查询详情界面
 */

public class Act_Manual_RapidCont extends BaseAppCompatActivity{

	public final String TAG = Act_Manual_RapidCont.class.getSimpleName();
	/**
	 * Text size in scaled pixels for both content text and picture descriptions.
	 */
	public final int TEXTSIZE = 20;

	int posiMyFavor = 0;
	int posiOwner = 0;
	int posiOwnerRapid = 0;
	int posiOwnerRapidSec = 0;

	private RelativeLayout rely_main;
	String pageName = ""; // 此页标题

	/**
	 * Both defaults are replaced in onCreate from the application's favorites list.
	 */
	ManualCar manualCar = new ManualCar();
	RapidSection rapidSection = new RapidSection();

	/**
	 * Next view id. Each text entry takes one id and each picture entry takes two (image, then
	 * description), so a text followed by a picture gets ids 1000, 1001 and 1002. The BELOW rules
	 * refer to these ids.
	 */
	private int id = 1000;
	/**
	 * One slot per content entry, indexed like the section's content list; which views a slot
	 * holds depends on that entry's type.
	 */
	OwnerContent[] ownerContentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manual_ownercont);

		Bundle extras = getIntent().getExtras();
		posiMyFavor= extras.getInt("MY_FAVOR_POSI", 0);
		posiOwnerRapid = extras.getInt("OWNER_RAPID_1ST_POSI", 0);
		posiOwnerRapidSec = extras.getInt("OWNER_RAPID_2ST_POSI", 0);
		// All three indexes must be in range, or this lookup throws before any view is built.
		rapidSection = mApplication.getMyFavManualCarList().get(posiMyFavor)
				.getArrayListManualRapid().get(posiOwnerRapid).getRapidSecList().get(posiOwnerRapidSec);

		manualCar = mApplication.getMyFavManualCarList().get(posiMyFavor);
		viewInitial();

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(rapidSection.getName());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		try {
			// Any exception in the loop is caught below and logged, so a failure leaves the views
			// added so far on screen and skips the save.
			ownerContentList = new OwnerContent[rapidSection.getRapidContList().size()];
			boolean hasNewContent = false;
			// 动态生成每个内容所代表的布局
			for (int i = 0; i < rapidSection.getRapidContList().size(); i++) {
				RapidContent rapidContent = rapidSection.getRapidContList().get(i);
				ownerContentList[i] = new OwnerContent();
				LayoutParams layoutParams;

				// 每一项都放在前一项之下 (RelativeLayout.BELOW)
				if (rapidContent.getContType().equals(CONTENT_TEXT)) { // 文本
					// 1. 设置文本控件
					ownerContentList[i].setTvContent(new TextView(this));
					ownerContentList[i].getTvContent().setText(rapidContent.getContText());
					layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					if (i > 0) {
						// A previous image item is anchored by its description, which is the last
						// view it added. A type "3" entry adds no view, so the item after it goes
						// below the last view added before it.
						if (rapidSection.getRapidContList().get(i - 1).getContType().equals(CONTENT_TEXT)) {
							layoutParams.addRule(RelativeLayout.BELOW, ownerContentList[i - 1].getTvContent().getId());
						} else if (rapidSection.getRapidContList().get(i - 1).getContType().equals(CONTENT_PIC)) {
							layoutParams.addRule(RelativeLayout.BELOW, ownerContentList[i - 1].getTvDescrip().getId());
						} else if (rapidSection.getRapidContList().get(i - 1).getContType().equals(CONTENT_VIDEO) && rely_main.getChildCount() > 0) {
							// 标题暂不处理
							layoutParams.addRule(RelativeLayout.BELOW, rely_main.getChildAt(rely_main.getChildCount() - 1).getId());
						}
					}
					ownerContentList[i].getTvContent().setLayoutParams(layoutParams);
					ownerContentList[i].getTvContent().setId(id++);
					ownerContentList[i].getTvContent().setTextColor(Color.WHITE);
					ownerContentList[i].getTvContent().setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXTSIZE);
					rely_main.addView(ownerContentList[i].getTvContent());
				} else if (rapidContent.getContType().equals(CONTENT_PIC)) { // 图片
					// Decodes from the stored path before checking the scaled flag, so an entry
					// already scaled shows its saved file as it is.
					Bitmap bm = BitmapFactory.decodeFile(rapidContent.getSavePath());
					if (!rapidContent.isScalePic()) {
						// The stored file keeps only the last path segment of the image name; for
						// a name a/b/c.png it is saved as c.png in the manual's save directory.
						String[] tmp = rapidContent.getImgFile().split("/");
						if (tmp.length > 0) {
							String pic_Name = tmp[tmp.length - 1];
							if (bm != null) {
								// Scales by the application's width and height factors; for
								// example, a 400 by 300 bitmap with factors 1.5 and 2 becomes 600
								// by 600. The scaled bitmap is also the one displayed below.
								bm = Bitmap.createScaledBitmap(bm,
										(int) (bm.getWidth() * mApplication.getuIData().getFactWidth()),
										(int) (bm.getHeight() * mApplication.getuIData().getFactHeight()), true);
								File ref_saveFile = ImageProcess.storeImage(
										this,
										bm,
										manualCar.getSaveDirPath(),
										pic_Name);
								if (ref_saveFile != null) {
									// The new path and flag are written through the application's
									// favorites list so the change reaches the data that
									// savePRE_MyFavManualCar persists.
									mApplication.getMyFavManualCarList()
											.get(posiMyFavor).getArrayListManualRapid().get(posiOwnerRapid)
											.getRapidSecList().get(posiOwnerRapidSec).getRapidContList().get(i)
											.setSavePath(ref_saveFile.getPath());
									mApplication.getMyFavManualCarList()
											.get(posiMyFavor).getArrayListManualRapid().get(posiOwnerRapid)
											.getRapidSecList().get(posiOwnerRapidSec).getRapidContList().get(i)
											.setScalePic(true);
									hasNewContent = true;
								}
							}
						}
					}

					// 添加照片
					ownerContentList[i].setIvCont(new ImageView(this));
					layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					if (i > 0) {
						if (rapidSection.getRapidContList().get(i - 1).getContType().equals(CONTENT_TEXT)) {
							layoutParams.addRule(RelativeLayout.BELOW, ownerContentList[i - 1].getTvContent().getId());
						} else if (rapidSection.getRapidContList().get(i - 1).getContType().equals(CONTENT_PIC)) {
							layoutParams.addRule(RelativeLayout.BELOW, ownerContentList[i - 1].getTvDescrip().getId());
						} else if (rapidSection.getRapidContList().get(i - 1).getContType().equals(CONTENT_VIDEO) && rely_main.getChildCount() > 0) {
							// 标题暂不处理
							layoutParams.addRule(RelativeLayout.BELOW, rely_main.getChildAt(rely_main.getChildCount() - 1).getId());
						}
					}
					ownerContentList[i].getIvCont().setLayoutParams(layoutParams);
					ownerContentList[i].getIvCont().setId(id++);
					// If decoding failed, bm is null and the ImageView is still added with no
					// image, keeping the description and later entries in place.
					ownerContentList[i].getIvCont().setImageBitmap(bm);
					rely_main.addView(ownerContentList[i].getIvCont());

					// 3. 照片描述
					ownerContentList[i].setTvDescrip(new TextView(this));
					ownerContentList[i].getTvDescrip().setText(rapidContent.getDescription());
					layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// The description always sits under its own image, which is why a following
					// entry anchors on the description rather than the image.
					layoutParams.addRule(RelativeLayout.BELOW, ownerContentList[i].getIvCont().getId());
					ownerContentList[i].getTvDescrip().setLayoutParams(layoutParams);
					ownerContentList[i].getTvDescrip().setId(id++);
					ownerContentList[i].getTvDescrip().setTextColor(Color.WHITE);
					ownerContentList[i].getTvDescrip().setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXTSIZE);
					rely_main.addView(ownerContentList[i].getTvDescrip());
				} else if (rapidContent.getContType().equals(CONTENT_VIDEO)) { // 标题暂无
					// Adds no view and leaves the slot with no views, which is why the anchoring
					// branches above never read the previous slot when it was of this type.
					continue;
				}
			} // for()

			// 解决图片路径问题
			if (hasNewContent) {
				// Saved once after the loop, and only when at least one picture was newly stored.
				mApplication.savePRE_MyFavManualCar(); // 刷新偏好设置内容
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	} // onPostCreate()

	void viewInitial() {
		rely_main = (RelativeLayout) findViewById(R.id.rely_main);
	}

	/**
	 * explain: 文本、图片、图片描述
	 */
	class OwnerContent {
		/**
		 * A text entry fills only tvContent; a picture entry fills ivCont and tvDescrip; other
		 * entries leave all three null.
		 */
		TextView tvContent;
		ImageView ivCont;
		TextView tvDescrip;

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
	} // OwnerContent

}
