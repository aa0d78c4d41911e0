/*
 * Shows the favourite manual picked by MY_FAVOR_POSI: its title, its big picture, a list and a
 * search box. The list holds every owner section's name, then three fixed entries. Tapping a row
 * starts the matching screen. Owner rows go to Act_Manual_OwnerPic with OWNER_POSI and PAGE_NAME.
 * The fixed rows go to the quick-reference, must-know or video screen with PAGE_TITLE and
 * product_ID. The search scans the must-know texts and hands the matching {entry, section} pairs,
 * the word and a title to Act_Manual_OwnerSearch. Every screen started here also gets
 * MY_FAVOR_POSI, so it reads the same ManualCar from the application.
 */
package com.dordefen.app.carmanual.Manual;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordefen.app.carmanual.Manual.rapid.Act_Manual_Rapid;
import com.dordefen.app.carmanual.Manual.search.Act_Manual_OwnerSearch;
import com.dordefen.app.carmanual.Manual.video.Act_Manual_Video;
import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.OwnerRapidContent;
import com.dordefen.app.carmanual.provider.OwnerRapidSection;

import java.util.ArrayList;

/**
 * Index of one saved manual (MY_FAVOR_POSI in the favourites): its big picture, one entry per
 * owner section, then quick reference, driver must-knows and videos, and a search of the
 * must-knows' texts.
 */
public class Act_Manual_Index extends BaseAppCompatActivity {
	public final String TAG = "Act_Manual_Index";

	/**
	 * Held in a field so both listeners pass the same favourite index on to the next screen.
	 */
	int posiMyFavor = 0;
	private ManualCar manualCar;
	private ListView listview_index;
	private EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manual_index);

		// With no extras at all, getExtras() is null and this line throws. A missing key falls
		// back to 0, the first favourite. The index must lie inside the favourites list, or get()
		// throws IndexOutOfBoundsException.
		posiMyFavor = getIntent().getExtras().getInt("MY_FAVOR_POSI", 0);
		manualCar = mApplication.getMyFavManualCarList().get(posiMyFavor);

		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title is the car type's name, one space, then the manual's action.
		tv_title.setText(manualCar.getCarTypeDate().getTypeName() + " " + manualCar.getAction());
		((ImageView) findViewById(R.id.iv_bigimg)).setImageBitmap(BitmapFactory.decodeFile(manualCar.getSavePathBigllImag()));

		// Owner sections first, in list order, so a row position below their count is OWNER_POSI.
		final int ownerCount = manualCar.getArrayListManualOwner().size();
		// The labels are final so the click listener can read them by row position. With 3 owner
		// sections, rows 0 to 2 are owners, 3 is quick reference, 4 is must-knows and 5 is videos.
		final ArrayList<String> entries = new ArrayList<String>();
		for (int i = 0; i < ownerCount; i++) {
			entries.add(manualCar.getArrayListManualOwner().get(i).getName());
		}
		entries.add(getString(R.string.index_rapid));
		entries.add(getString(R.string.index_owner_rapid));
		entries.add(getString(R.string.index_video));

		listview_index = (ListView) findViewById(R.id.listview_index);
		listview_index.setAdapter(new ArrayAdapter<String>(this, R.layout.adapter_product, R.id.text1, entries));
		listview_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("MY_FAVOR_POSI", posiMyFavor);
				// In the 3-section example, tapping row 1 sends OWNER_POSI 1 and that section's
				// name as PAGE_NAME.
				if (position < ownerCount) {
					bundle.putInt("OWNER_POSI", position);
					bundle.putString("PAGE_NAME", entries.get(position));
					intent.setClass(Act_Manual_Index.this, Act_Manual_OwnerPic.class);
				} else {
					bundle.putString("PAGE_TITLE", entries.get(position));
					bundle.putString("product_ID", manualCar.getProductId());
					// Only ownerCount + 2 remains past the first two fixed rows, so the final else
					// is always the video row.
					if (position == ownerCount) {
						intent.setClass(Act_Manual_Index.this, Act_Manual_Rapid.class);
					} else if (position == ownerCount + 1) {
						intent.setClass(Act_Manual_Index.this, Act_Manual_Owner_Rapid.class);
					} else {
						intent.setClass(Act_Manual_Index.this, Act_Manual_Video.class);
					}
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		et_search = (EditText) findViewById(R.id.et_search);
		((Button) findViewById(R.id.btn_search)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchString = et_search.getText().toString();
				// An empty box starts nothing. Text made only of spaces is not empty and is
				// searched as typed.
				if (searchString.equals("")) {
					return;
				}
				// {must-know index, section index} of each section with a text that holds the word.
				ArrayList<int[]> listSearchResult = new ArrayList<int[]>();
				for (int i = 0; i < manualCar.getArrayListManualOwnerRapid().size(); i++) {
					ArrayList<OwnerRapidSection> sections = manualCar.getArrayListManualOwnerRapid().get(i).getOwnerRapidSecList();
					for (int j = 0; j < sections.size(); j++) {
						for (OwnerRapidContent content : sections.get(j).getRapidContList()) {
							// contains() matches exactly and is case sensitive. The break stops at
							// the first matching text, so each section is listed at most once,
							// however many of its texts match.
							if (content.getContType().equals(CONTENT_TEXT) && content.getContText().contains(searchString)) {
								listSearchResult.add(new int[]{i, j});
								break;
							}
						}
					}
				}
				Intent intent = new Intent(Act_Manual_Index.this, Act_Manual_OwnerSearch.class);
				Bundle bundle = new Bundle();
				bundle.putInt("MY_FAVOR_POSI", posiMyFavor);
				// The title is the search label, a full-width colon, then the word.
				bundle.putString("PAGE_TITLE", getString(R.string.index_search) + "：" + searchString);
				bundle.putString("SEARCH_STRING", searchString);
				// ArrayList and int[] are both Serializable, so the result list can travel in the
				// Bundle.
				bundle.putSerializable("SERIAL_SEARCH_RESULT", listSearchResult);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
