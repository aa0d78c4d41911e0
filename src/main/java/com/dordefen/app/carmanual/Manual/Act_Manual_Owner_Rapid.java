/*
 * Lists the rapid-guide groups of one favourite car as a single ListView that mixes group headers
 * and section rows. onCreate takes the car by the MY_FAVOR_POSI index and finds the ListView.
 * onPostCreate flattens each group into a header row, marked by RAPID_1ST_FLAG in posiSection,
 * followed by one row per section, then hands the rows to MyCustomAdapter. The adapter inflates
 * one layout for header rows and another for section rows. Tapping a section row opens
 * Act_Manual_OwnerRapidCont with the car, group and section indices; tapping a header does
 * nothing.
 */
package com.dordefen.app.carmanual.Manual;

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
import com.dordefen.app.carmanual.provider.Manu_OwnerRapid;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.OwnerRapidSection;
import com.dordefen.app.carmanual.provider.OwnerRapidSectionShow;

import java.util.ArrayList;

public class Act_Manual_Owner_Rapid extends BaseAppCompatActivity {
	public final String TAG="Act_Manual_Owner_Rapid";
	/**
	 * View type values must lie in 0 to LIST_ITEM_TYPE_COUNT-1, as ListView requires of
	 * getItemViewType.
	 */
	private static final int LIST_ITEM_TYPE_1 = 0;
	private static final int LIST_ITEM_TYPE_2 = 1;

	private static final int LIST_ITEM_TYPE_COUNT = 2;
	private MyCustomAdapter mAdapter;

	private String productId="";
	private ListView listview_ownerpaid_show;
	private String pageTitle="";
	private ManualCar manualCar;
	private ArrayList<Manu_OwnerRapid> arrayListManualOwnerRapid;

	/**
	 * Stored in posiSection in place of a section index to mark a group header row.
	 */
	public static final int RAPID_1ST_FLAG=999;

	int posiMyFavor=0;
	int posiOwner=0;

	public static class ViewHolder {
		public TextView textView;
	}

	private class MyCustomAdapter extends BaseAdapter {

		private ArrayList<OwnerRapidSectionShow> mData = new ArrayList<OwnerRapidSectionShow>();
		private LayoutInflater mInflater = (LayoutInflater)Act_Manual_Owner_Rapid.this.getSystemService(LAYOUT_INFLATER_SERVICE);

		public MyCustomAdapter() {
		}

		public void addItem(final OwnerRapidSectionShow itemShow) {
			mData.add(itemShow);
			// Each add refreshes attached views; all rows are added before setAdapter is called.
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {        
			if (mData.get(position).getPosiSection()==RAPID_1ST_FLAG)
				return LIST_ITEM_TYPE_1;
			else
				return LIST_ITEM_TYPE_2;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public OwnerRapidSectionShow getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return LIST_ITEM_TYPE_COUNT;
		}

		/**
		 * ListView only hands back a convertView of the same view type, so the holder in its tag
		 * always matches the layout for this row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				switch(type){		
				case LIST_ITEM_TYPE_1:
					convertView = mInflater.inflate(R.layout.adapter_owner_rapid_1st, null);
					holder.textView = (TextView)convertView.findViewById(R.id.text1);
					break;
				case LIST_ITEM_TYPE_2:
					convertView = mInflater.inflate(R.layout.adapter_owner_rapid_2st, null);
					holder.textView = (TextView)convertView.findViewById(R.id.text1);
					break;
				}
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind data
			holder.textView.setText(mData.get(position).getOwnerRapidSection().getName());

			return convertView;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manual_owner_rapid);

		Bundle extras = getIntent().getExtras();
		pageTitle = extras.getString("PAGE_TITLE","");
		productId = extras.getString("product_ID","");		
		posiMyFavor=extras.getInt("MY_FAVOR_POSI",0);

		manualCar=mApplication.getMyFavManualCarList().get(posiMyFavor);

		arrayListManualOwnerRapid=manualCar.getArrayListManualOwnerRapid();

		viewInitial();

		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(pageTitle);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Example, as (posiRapid, posiSection): group 0 with two sections and group 1 with none
		// give rows (0, flag), (0, 0), (0, 1), (1, flag).
		final ArrayList<OwnerRapidSectionShow> arraySectionShow = new ArrayList<OwnerRapidSectionShow>();

		//Categorize section and product name together
		Manu_OwnerRapid manu_OwnerRapid;
		OwnerRapidSection ownerRapidSection;
		OwnerRapidSectionShow ownerRapidSectionShow;

		for (int i=0;i<arrayListManualOwnerRapid.size();i++){
			manu_OwnerRapid=arrayListManualOwnerRapid.get(i);

			// A fresh section object only carries the group's id and name for its header row;
			// section rows reuse the group's own section objects.
			ownerRapidSection=new OwnerRapidSection();
			ownerRapidSectionShow=new OwnerRapidSectionShow();

			ownerRapidSection.setRapidId(manu_OwnerRapid.getRapidId());
			ownerRapidSection.setName(manu_OwnerRapid.getName());

			ownerRapidSectionShow.setPosiRapid(i);
			ownerRapidSectionShow.setPosiSection(RAPID_1ST_FLAG);
			ownerRapidSectionShow.setOwnerRapidSection(ownerRapidSection);

			arraySectionShow.add(ownerRapidSectionShow);
			
			for (int j=0;j<manu_OwnerRapid.getOwnerRapidSecList().size();j++){

				ownerRapidSectionShow=new OwnerRapidSectionShow();

				ownerRapidSectionShow.setPosiRapid(i);
				ownerRapidSectionShow.setPosiSection(j);

				ownerRapidSection=manu_OwnerRapid.getOwnerRapidSecList().get(j);
				ownerRapidSectionShow.setOwnerRapidSection(ownerRapidSection);
				arraySectionShow.add(ownerRapidSectionShow);
			}
		}

		mAdapter = new MyCustomAdapter();

		for (int i = 0; i < arraySectionShow.size(); i++) {
			mAdapter.addItem(arraySectionShow.get(i));
		}

		listview_ownerpaid_show.setAdapter(mAdapter);
		listview_ownerpaid_show.setOnItemClickListener(listener);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {

			// Header rows carry no section index, so only section rows open the content screen.
			if (mAdapter.getItem(position).getPosiSection()!=RAPID_1ST_FLAG){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("MY_FAVOR_POSI",posiMyFavor);
				bundle.putInt("OWNER_RAPID_1ST_POSI",mAdapter.getItem(position).getPosiRapid());
				// These keys are the ones Act_Manual_OwnerRapidCont reads in onCreate to find the
				// section.
				bundle.putInt("OWNER_RAPID_2ST_POSI",mAdapter.getItem(position).getPosiSection());
				intent.putExtras(bundle);
				intent.setClass(Act_Manual_Owner_Rapid.this, Act_Manual_OwnerRapidCont.class);
				startActivity(intent);
			}
		}
	};

	void viewInitial(){
		listview_ownerpaid_show=(ListView)findViewById(R.id.listview_ownerpaid_show);
	}

}
