/*
 * Shows the car types in tabs, one tab for each group that has at least one item. onCreate starts
 * GetCarBooksTask and a progress dialog. The task then calls back onGetCarBooksTaskFinished, which
 * dismisses the dialog and sorts the list by its belong-type code into three groups. It stores
 * every group in the application-wide map that Fgm_Page reads from, and only after that builds the
 * pager. An empty result never reaches the pager, because the screen shows a blocking alert and
 * closes instead.
 */
package com.dordefen.app.carmanual.carlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.CarType;

import java.util.ArrayList;

public class Act_CarList extends BaseAppCompatActivity implements GetCarBooksTask.getCarBooksTaskListener {
    public final String TAG = "Act_CarList";
    public static final String BUNDLE_OBJECT = "CARTYPE";
    ImageButton btn_mycar;
    GetCarBooksTask getCarBooksTask;

    TabLayout tabLayout;
    MyPagerAdapter pagerAdapter;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_carlist);

        this.btn_mycar = (ImageButton) findViewById(R.id.btn_mycar);
        this.btn_mycar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The activity is passed both as the task's host and as its listener, so
        // onGetCarBooksTaskFinished runs here once the background load ends.
        this.getCarBooksTask = new GetCarBooksTask(this, this);
        this.getCarBooksTask.execute();
        // The number passed is 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
        createProgressDialog(this.getCarBooksTask, 5 * 60 * 1000, "");//建立 Progress Dialog

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onGetCarBooksTaskFinished(ArrayList<CarType> carTypeList) {

        // The dialog is dismissed only while it is still showing.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // An empty list means neither a download nor the stored copy gave any car type. The alert
        // cannot be cancelled, so OK, which closes the screen, is the only way out. The return
        // keeps the pager from being built.
        if (carTypeList.size() == 0) {
            this.alertDialog = new AlertDialog.Builder(this);
            this.alertDialog.setTitle(R.string.dialog_api_access_fail);
            this.alertDialog.setMessage("\n請確認網路連線是否正常。");
            this.alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            this.alertDialog.setCancelable(false);
            this.alertDialog.setPositiveButton(R.string.alertdialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            this.alertDialog.show();
            return;
        }

        ArrayList<CarType> cartypeList_1 = new ArrayList<>();
        ArrayList<CarType> cartypeList_2 = new ArrayList<>();
        ArrayList<CarType> cartypeList_3 = new ArrayList<>();
        // An item whose belong type matches none of the three codes is left out of every tab.
        for (int i = 0; i < carTypeList.size(); i++) {
            CarType carType = carTypeList.get(i);
            if (carType.getCarTypeData().getBelongType().equals(CARTPE_CAR)) {
                cartypeList_1.add(carType);
            } else if (carType.getCarTypeData().getBelongType().equals(CARTPE_RV)) {
                cartypeList_2.add(carType);
            } else if (carType.getCarTypeData().getBelongType().equals(CARTPE_VAN)) {
                cartypeList_3.add(carType);
            }
        }

        //算出所有類型中是否含有車型
        ArrayList<String> showCartypeArray = new ArrayList<>();
        // Tabs follow a fixed order of car, RV, van, and empty groups are skipped. For example, if
        // only RV and van items arrive, the list holds two codes and the pager shows two tabs.
        if (cartypeList_1.size() > 0)
            showCartypeArray.add(CARTPE_CAR);
        if (cartypeList_2.size() > 0)
            showCartypeArray.add(CARTPE_RV);
        if (cartypeList_3.size() > 0)
            showCartypeArray.add(CARTPE_VAN);

        // All three groups are stored, even when empty, replacing earlier entries. This must
        // happen before setAdapter, since each Fgm_Page looks up its group here by code.
        mApplication.geteBooks_all().put(CARTPE_CAR, cartypeList_1);
        mApplication.geteBooks_all().put(CARTPE_RV, cartypeList_2);
        mApplication.geteBooks_all().put(CARTPE_VAN, cartypeList_3);

        // Tab titles come from a string array, and each page's title is chosen by its group code
        // in getPageTitle.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.stringary_cartype), showCartypeArray);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * Page positions follow showCartypeArray, so position n shows the group whose code sits at
     * index n.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> showCartypeArray = new ArrayList<String>();
        private String[] stcartypeArray;

        public MyPagerAdapter(FragmentManager fm, String[] stcartypeArray, ArrayList<String> showCartypeArray) {
            super(fm);
            this.stcartypeArray = stcartypeArray;
            this.showCartypeArray = showCartypeArray;
        }

        @Override
        public int getCount() {
            return this.showCartypeArray.size();
        }

        @Override
        public Fragment getItem(int position) {
            return Fgm_Page.newInstance(showCartypeArray.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The group code is parsed as an int and used as an index into the title array, so
            // every code must be a numeric string inside the array's bounds. For example, a code
            // of "2" picks the third title.
            return stcartypeArray[Integer.parseInt(showCartypeArray.get(position))];
        }

    }
}
