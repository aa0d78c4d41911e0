/*
 * Shows one group of car types as a two-column grid, where each cell has a small image and a type
 * name. The group code travels in the fragment arguments, and the list itself is read from the
 * application-wide map that Act_CarList fills before it creates the pages. Tapping a cell opens
 * Act_ProductList with the group code and the tapped position.
 */
package com.dordefen.app.carmanual.carlist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.dordefen.app.carmanual.MyApplication;
import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.productlist.Act_ProductList;
import com.dordefen.app.carmanual.provider.CarType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fgm_Page extends Fragment implements ConstantConfig {
    static final String TAG = "Fgm_Page";

    /**
     * These two keys are used for the fragment argument and also as the extras keys sent to
     * Act_ProductList.
     */
    public static final String CARTYPE = "cartype";
    public static final String ON_POTION = "on_postion";

    private String stringCarType;
    private ArrayList<CarType> carTypeList = new ArrayList<>();
    protected MyApplication mApplication;

    /**
     * Putting the code in the arguments Bundle lets the framework recreate the fragment with the
     * same group.
     */
    public static Fgm_Page newInstance(String cartype) {
        Fgm_Page pageFragment = new Fgm_Page();
        Bundle args = new Bundle();
        args.putString(CARTYPE, cartype);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no code was given, the car group is used.
        stringCarType = getArguments().getString(CARTYPE, CARTPE_CAR);

        mApplication = ((MyApplication) getContext().getApplicationContext());
        // The lookup is by group code, so it depends on Act_CarList having stored this group
        // before the page is created.
        this.carTypeList = mApplication.geteBooks_all().get(stringCarType);
    }

    @Override
    public View onCreateView(LayoutInflater Inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = Inflater.inflate(R.layout.fgm_page, container, false);

        // Builds one row per car type in list order. The keys "image" and "text" are matched to
        // imPic and tvModel by the adapter below.
        List<Map<String, Object>> imgNames = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < carTypeList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // BitmapFactory.decodeFile returns null when the saved path is missing or cannot be
            // decoded. A null is not a Bitmap, so the binder below does not handle it.
            map.put("image", BitmapFactory.decodeFile(carTypeList.get(i).getCarTypeData().getSavePathSmallImag()));
            map.put("text", carTypeList.get(i).getCarTypeData().getTypeName());
            imgNames.add(map);
        }


//adapter
        SimpleAdapter adapter = new SimpleAdapter(
                getActivity(),
                imgNames,
                R.layout.adapter_gd_fgm_carlist,
                new String[]{"image", "text"},
                new int[]{R.id.imPic, R.id.tvModel});

        // SimpleAdapter has no built-in way to put a Bitmap into an ImageView. This binder handles
        // only that case and returns true. For anything else it returns false, so SimpleAdapter
        // binds the value itself, as it does for the type name.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                                  @Override
                                  public boolean setViewValue(View view, Object data,
                                                              String textRepresentation) {
                                      boolean result = false;
                                      if (view instanceof ImageView && data instanceof Bitmap) {
                                          ImageView iv = (ImageView) view;
                                          iv.setImageBitmap((Bitmap) data);
                                          result = true;
                                      }
                                      return result;
                                  }
                              }
        );

        GridView gd = (GridView) view.findViewById(R.id.gdFgmCarList);
        gd.setNumColumns(2);
        gd.setAdapter(adapter);

        gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Any exception while building or starting the Intent is only logged, and the tap
                // does nothing.
                try {
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    // Act_ProductList gets the group code and the index within that group's list,
                    // so both screens must read the same list in the same order.
                    bundle.putString(CARTYPE, stringCarType);
                    bundle.putInt(ON_POTION, position);

                    it.putExtras(bundle);
                    it.setClass(getActivity(), Act_ProductList.class);
                    startActivity(it);
                } catch (Exception e) {
                    Log.e(TAG, "onItemClick: " + e.toString());
                }
            }
        });

        return view;
    }
}
