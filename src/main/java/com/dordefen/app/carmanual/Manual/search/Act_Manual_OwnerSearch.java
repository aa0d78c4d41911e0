/*
 * Shows the search hits for one saved manual as a two-level list and opens the section the user
 * taps. onCreate reads the page title, the favourites index, the search string and a serialized
 * list of int pairs from the intent, then takes that manual's rapid list from the application's
 * favourites. onPostCreate turns each pair, read as rapid index then section index, into list
 * rows, inserting a header row before each run of pairs with a new rapid index. The adapter picks
 * a header or section layout per row, and tapping a section row starts the content screen with
 * both indices and the search string.
 */
package com.dordefen.app.carmanual.Manual.search;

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

import com.dordefen.app.carmanual.Manual.Act_Manual_OwnerRapidCont;
import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.Manu_OwnerRapid;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.OwnerRapidSection;
import com.dordefen.app.carmanual.provider.OwnerRapidSectionShow;

import java.util.ArrayList;

public class Act_Manual_OwnerSearch extends BaseAppCompatActivity {
	
	public final String TAG = "Act_Manual_OwnerSearch";
	/**
	 * Marks a row as a header when stored as its section index; getItemViewType and the click
	 * listener both test for it, so any row with this section index is laid out and handled as a
	 * header.
	 */
	public final static int RAPID_1ST_FLAG = 999;
	
	String productId = "";
	
	private ListView listview_ownerpaid_show;
	private MyCustomAdapter mAdapter;
	private static final int LIST_ITEM_TYPE_1 = 0;
    private static final int LIST_ITEM_TYPE_2 = 1;
    private static final int LIST_ITEM_TYPE_COUNT = 2;
    
	private String searchString;
    private ManualCar manualCar;	
	private ArrayList<Manu_OwnerRapid> arrayListManualOwnerRapid;	
	/**
	 * Each entry is {rapid index, section index}, pointing into arrayListManualOwnerRapid and then
	 * into that rapid's section list; onCreate replaces this empty list with the intent's
	 * serialized one.
	 */
	ArrayList<int[]> listSearchResult = new ArrayList<int[]>();
	int posiMyFavor = 0;
	/**
	 * Passed unchanged to the content screen as OWNER_POSI.
	 */
	int posiOwner = 0;	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manual_owner_rapid);
		
		Bundle bundle = this.getIntent().getExtras();		
		pageTitle = bundle.getString("PAGE_TITLE", "");
		posiMyFavor = bundle.getInt("MY_FAVOR_POSI", 0);
		searchString = bundle.getString("SEARCH_STRING", "");		
		// The caller must supply this extra, since onPostCreate iterates the result without a null
		// check.
		listSearchResult = (ArrayList<int[]>) bundle.getSerializable("SERIAL_SEARCH_RESULT");
		// posiMyFavor must be a valid index into the favourites list, or get throws here before
		// any view is set up.
		manualCar = mApplication.getMyFavManualCarList().get(posiMyFavor);
		arrayListManualOwnerRapid = manualCar.getArrayListManualOwnerRapid();
		
		viewInitial();
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(pageTitle);		
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Build the list: a header row for each rapid, followed by its matching sections
		int rapidPosi = 20000;
		ArrayList<OwnerRapidSectionShow> listAllItems = new ArrayList<OwnerRapidSectionShow>();		
		for (int i = 0; i < listSearchResult.size(); i++) {
			Manu_OwnerRapid rapid = arrayListManualOwnerRapid.get(listSearchResult.get(i)[0]);
			
			if(rapidPosi != listSearchResult.get(i)[0]){				
				// Header rows carry only the rapid's id and name, and getView shows that name as
				// the row text.
				OwnerRapidSection mOwnerRapidSection_1st = new OwnerRapidSection();
				OwnerRapidSectionShow ownerRapidSectionShow_1st = new OwnerRapidSectionShow();
				mOwnerRapidSection_1st.setRapidId(rapid.getRapidId());
				mOwnerRapidSection_1st.setName(rapid.getName());
				ownerRapidSectionShow_1st.setPosiRapid(listSearchResult.get(i)[0]);
				ownerRapidSectionShow_1st.setPosiSection(RAPID_1ST_FLAG);
				ownerRapidSectionShow_1st.setOwnerRapidSection(mOwnerRapidSection_1st);
				listAllItems.add(ownerRapidSectionShow_1st);
				rapidPosi = listSearchResult.get(i)[0];
			}
			
			OwnerRapidSectionShow ownerRapidSectionShow = new OwnerRapidSectionShow();
			ownerRapidSectionShow.setPosiRapid(listSearchResult.get(i)[0]);
			ownerRapidSectionShow.setPosiSection(listSearchResult.get(i)[1]);
			// Section rows hold the real section object from the rapid's list, so the row shows
			// that section's name.
			ownerRapidSectionShow.setOwnerRapidSection(rapid.getOwnerRapidSecList().get(listSearchResult.get(i)[1]));				
			listAllItems.add(ownerRapidSectionShow);
		}		
		
		mAdapter = new MyCustomAdapter();		
		// addItem calls notifyDataSetChanged for every row, but the adapter is not yet attached to
		// the list view at this point, so nothing is redrawn until setAdapter.
		for (int i = 0; i < listAllItems.size(); i++) {
			mAdapter.addItem(listAllItems.get(i));						
		}
        
		listview_ownerpaid_show.setAdapter(mAdapter);
		listview_ownerpaid_show.setOnItemClickListener(listener);		
	}
	
	void viewInitial(){		    
		listview_ownerpaid_show	= (ListView) findViewById(R.id.listview_ownerpaid_show);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {			
			// Taps on header rows do nothing; section rows send the favourites index, both list
			// indices and the search string to the content screen.
			if(mAdapter.getItem(position).getPosiSection() != RAPID_1ST_FLAG){
				Intent intent = new Intent();						
				Bundle data = new Bundle();
				data.putInt("MY_FAVOR_POSI", posiMyFavor);
		        data.putInt("OWNER_POSI", posiOwner);
		        data.putInt("OWNER_RAPID_1ST_POSI", mAdapter.getItem(position).getPosiRapid());
				data.putInt("OWNER_RAPID_2ST_POSI", mAdapter.getItem(position).getPosiSection());
				data.putString("SEARCH_STRING", searchString);
				intent.putExtras(data);
				intent.setClass(Act_Manual_OwnerSearch.this, Act_Manual_OwnerRapidCont.class);
				startActivity(intent);
			}
		}
    };
    
	/**
	 * Backs the list with a flat list of header and section rows, each row's type taken from its
	 * section index.
	 */
	private class MyCustomAdapter extends BaseAdapter {
		   
        private ArrayList<OwnerRapidSectionShow> mData = new ArrayList<OwnerRapidSectionShow>();
        private LayoutInflater mInflater;
        
        public MyCustomAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public void addItem(final OwnerRapidSectionShow item) {
            mData.add(item);
            notifyDataSetChanged();
        }
        
        @Override
        public int getItemViewType(int position) {
        	if(mData.get(position).getPosiSection() == RAPID_1ST_FLAG){
        		return LIST_ITEM_TYPE_1;
        	}else{
        		return LIST_ITEM_TYPE_2;
        	}            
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
        public OwnerRapidSectionShow getItem(int position) {
            return mData.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);			
			ViewHolder holder = null; 
	            
	        // Because getViewTypeCount returns 2 and getItemViewType separates headers from
	        // sections, the list view only hands back a recycled view of this row's own type, so
	        // its stored holder matches the layout.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            switch (type) {
                case LIST_ITEM_TYPE_1:
                	convertView = mInflater.inflate(R.layout.adapter_owner_rapid_1st, null);
                	holder.textView = (TextView)convertView.findViewById(R.id.text1);
                    break;
                case LIST_ITEM_TYPE_2:
                	convertView = mInflater.inflate(R.layout.adapter_owner_rapid_2st, null);
                	holder.textView = (TextView)convertView.findViewById(R.id.text1);
                    break;
	            }
	            // Storing the holder on the view means findViewById runs once per created view,
	            // not on every bind.
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder)convertView.getTag();
	        }
	            
			holder.textView.setText(mData.get(position).getOwnerRapidSection().getName());
	            
	        return convertView;
		}
	}
	
	public static class ViewHolder {
        public TextView textView;
    }
}
