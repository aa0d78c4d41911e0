/*
 * Shows one favorited manual's quick-lookup contents as a single scrolling list, with each chapter
 * row followed by its section rows, and opens the content screen for a tapped section. onCreate
 * reads the favorite index and page title from the intent and fetches that manual from the
 * application's favorites list. onPostCreate then flattens its chapters and sections into
 * RapidSectionShow rows and hands them to the adapter. Each row keeps its chapter index plus
 * either its section index or RAPID_1ST_FLAG, and that marker decides both the row layout and
 * whether a tap navigates.
 */
package com.dordefen.app.carmanual.Manual.rapid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.Manu_Rapid;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.RapidSection;
import com.dordefen.app.carmanual.provider.RapidSectionShow;

import java.util.ArrayList;

/**
 * explain: 快速查询之章节、小节
 */
public class Act_Manual_Rapid extends BaseAppCompatActivity{

	public final String TAG = Act_Manual_Rapid.class.getSimpleName();
	/**
	 * Marker stored as the section index of chapter rows; the adapter and the click listener both
	 * compare against it to tell chapters from sections.
	 */
	public static final int RAPID_1ST_FLAG = 999;

	/** type 1. chapter item */
	private static final int LIST_ITEM_TYPE_1 = 0;
	/** type 2. section item */
	private static final int LIST_ITEM_TYPE_2 = 1;
	/**
	 * getViewTypeCount returns this, so the two type constants above must stay between 0 and this
	 * value minus one, as ListView requires of getItemViewType.
	 */
	private static final int LIST_ITEM_TYPE_COUNT = 2;

	String productId = "";
	private String pageTitle = "";
	int posiMyFavor = 0;
	int posiOwner = 0;

	private ManualCar manualCar;
	private ArrayList<Manu_Rapid> arrayListManualRapid;

	private MyCustomAdapter mAdapter;
	private ListView listview_ownerpaid_show;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manual_owner_rapid);

		Bundle extras = getIntent().getExtras();
		productId = extras.getString("product_ID", "");
		pageTitle = extras.getString("PAGE_TITLE", "");
        posiMyFavor = extras.getInt("MY_FAVOR_POSI", 0);

		// The favorite index must be valid for the application's list; it is also forwarded
		// unchanged to the content screen so that screen can look up the same manual.
		manualCar = mApplication.getMyFavManualCarList().get(posiMyFavor);
		arrayListManualRapid = manualCar.getArrayListManualRapid();
		viewInitial();

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(pageTitle);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Example: chapter A with two sections and chapter B with one give rows A(0,999), A0(0,0),
		// A1(0,1), B(1,999), B0(1,0), written as (chapter index, section index).
		ArrayList<RapidSectionShow> mDataList = new ArrayList<RapidSectionShow>();
		for (int i = 0; i < arrayListManualRapid.size(); i++) {
			Manu_Rapid manuRapid = arrayListManualRapid.get(i);
			// Chapter rows get a fresh RapidSection holding only the chapter id and name, so the
			// adapter can read a name from every row the same way.
			RapidSection rapidSection = new RapidSection();
			RapidSectionShow 	 rapidSecShowDO = new RapidSectionShow();
			rapidSection.setRapidId(manuRapid.getRapidId());
			rapidSection.setName(manuRapid.getName());
			rapidSecShowDO.setPosiRapid(i);
			rapidSecShowDO.setPosiSection(RAPID_1ST_FLAG); // 表示当前为第一级项目（章）
			rapidSecShowDO.setRapidSection(rapidSection);
			mDataList.add(rapidSecShowDO);

			for (int j = 0; j < manuRapid.getRapidSecList().size(); j++) {
				rapidSecShowDO = new RapidSectionShow();
				rapidSecShowDO.setPosiRapid(i);
				rapidSecShowDO.setPosiSection(j); // 第二级项目（小节）
				rapidSecShowDO.setRapidSection(manuRapid.getRapidSecList().get(j));
				mDataList.add(rapidSecShowDO);
			}
		}

		mAdapter = new MyCustomAdapter();
		for (int i = 0; i < mDataList.size(); i++) {
			mAdapter.addItem(mDataList.get(i));
		} // for()
		// Runs in onPostCreate, after onCreate has found the ListView in viewInitial, so the view
		// field is already set here.
		listview_ownerpaid_show.setAdapter(mAdapter);
		listview_ownerpaid_show.setOnItemClickListener(listener);
	}

	void viewInitial() {
		listview_ownerpaid_show = (ListView) findViewById(R.id.listview_ownerpaid_show);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 跳转到对应的内容界面
			if (mAdapter.getItem(position).getPosiSection() != RAPID_1ST_FLAG) {
				// Only section rows navigate; a tap on a chapter row does nothing. In the example
				// above, tapping position 4 sends chapter index 1 and section index 0, which the
				// content screen uses to index back into the same manual.
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putInt("MY_FAVOR_POSI", posiMyFavor);
				mBundle.putInt("OWNER_RAPID_1ST_POSI", mAdapter.getItem(position).getPosiRapid());
				mBundle.putInt("OWNER_RAPID_2ST_POSI", mAdapter.getItem(position).getPosiSection());
				intent.putExtras(mBundle);
				intent.setClass(Act_Manual_Rapid.this, Act_Manual_RapidCont.class);
				startActivity(intent);
			}
		}
	};


	/**
	 * explain: 自定义Adapter
	 */
	private class MyCustomAdapter extends BaseAdapter {
		private ArrayList<RapidSectionShow> mData = new ArrayList<RapidSectionShow>();
		private LayoutInflater mInflater;

		public MyCustomAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(final RapidSectionShow item) {
			mData.add(item);
			notifyDataSetChanged(); // 数据集变化后,通知adapter
		}

		@Override
		public int getItemViewType(int position) {
			// 当posiSection==999时表示目录
			return mData.get(position).getPosiSection() == RAPID_1ST_FLAG ? LIST_ITEM_TYPE_1
					: LIST_ITEM_TYPE_2;
		}

		@Override
		public int getViewTypeCount() {
			return LIST_ITEM_TYPE_COUNT;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public RapidSectionShow getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Because getItemViewType and getViewTypeCount split rows into two types, ListView
			// only passes back a recycled view of the same type, so a reused view's holder points
			// at the matching layout's text1.
			int type = getItemViewType(position);
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
					case LIST_ITEM_TYPE_1:
						convertView = mInflater.inflate(
								R.layout.adapter_owner_rapid_1st, null);
						holder.textView = (TextView) convertView
								.findViewById(R.id.text1);
						break;
					case LIST_ITEM_TYPE_2:
						convertView = mInflater.inflate(
								R.layout.adapter_owner_rapid_2st, null);
						holder.textView = (TextView) convertView
								.findViewById(R.id.text1);
						break;
				}
				// The holder is cached on the view so recycled rows skip findViewById.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Chapter rows show the chapter name copied in onPostCreate; section rows show the
			// section's own name.
			holder.textView.setText(mData.get(position).getRapidSection()
					.getName());
			return convertView;
		}


	}  // MyCustomAdapter

	// holder 是个暂存view
	public static class ViewHolder {
		public TextView textView;
	}

}
