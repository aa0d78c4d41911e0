/*
 * Builds the rows of the favourites list. Each row shows a manual's type name and action and its
 * saved small image. Tapping the text or the image opens Act_Manual_Index with the row position
 * under "MY_FAVOR_POSI". The delete button asks for confirmation, then removes the item from the
 * list given to the constructor, calls savePRE_MyFavManualCar and refreshes the rows. ArrayAdapter
 * keeps that same list object, so removals made through listManualCar are reflected in getItem and
 * getCount.
 */
package com.dordefen.app.carmanual;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordefen.app.carmanual.Manual.Act_Manual_Index;
import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.ManualCar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdapterMyCar extends ArrayAdapter<ManualCar> implements  ConstantConfig{
    private String TAG = getClass().getName();
    /**
     * This is the same list object ArrayAdapter uses for its items, and in Act_MyCar it is the
     * application's favourites list.
     */
    private List<ManualCar> listManualCar;
    private int mLayoutResource;
    /**
     * Typed as BaseAppCompatActivity so the delete handler can reach mApplication to save the
     * changed list.
     */
    private BaseAppCompatActivity mContext;

    public AdapterMyCar(BaseAppCompatActivity context, int layoutResource, List<ManualCar> list) {
        super(context, layoutResource, list);
        mLayoutResource = layoutResource;
        listManualCar = list;
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ManualCar listItem = getItem(position);
        LinearLayout v;

        // ConvertView為重覆使用的物件
        // convertView第一次呼叫是null，getView()會Create一個convertView
        // 第一次之後系統會重複使用Create過的convertView
        if (convertView == null) {
            // A new row is a LinearLayout with the row layout inflated into it. Recycled rows are
            // cast back to LinearLayout, which holds because this adapter creates every row it
            // receives back.
            v = new LinearLayout(getContext());
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(mLayoutResource, v, true);
        } else {
            v = (LinearLayout) convertView;
        }

        TextView tvCarType = (TextView)v.findViewById(R.id.tv_adp_cartype);
        // For example, type name "Sedan" and action "2.0" display as "Sedan 2.0".
        tvCarType.setText(listItem.getCarTypeDate().getTypeName()+" "+listItem.getAction());
        // Listeners are set again on every bind so a recycled row carries its current position.
        // The manual opens when the finger lifts, so a touch that the list takes over for a scroll
        // (it then gets ACTION_CANCEL) opens nothing. Returning true consumes the whole touch.
        tvCarType.setOnTouchListener(new TextView.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final TextView tv = (TextView) v;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The text turns green on press and back to white on release, giving touch
                    // feedback.
                    tv.setTextColor(mContext.getResources().getColor(R.color.my_green));
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tv.setTextColor(Color.WHITE);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The position is the index into the favourites list at bind time, which tells
                    // the manual screen which favourite to open.
                    bundle.putInt("MY_FAVOR_POSI", position);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, Act_Manual_Index.class);
                    mContext.startActivity(intent);
                }
                return true;
            }
        });



        ImageView ivPic = (ImageView)v.findViewById(R.id.imPic1);
        // decodeFile returns null when the file is missing or unreadable, and the image view is
        // then left empty.
        ivPic.setImageBitmap(BitmapFactory.decodeFile(listItem.getSavePathSmallImag()));
        ivPic.setOnTouchListener(new ImageButton.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final ImageView iv = (ImageView) v;
                // The same press-and-release pattern as the text: white while pressed, and the
                // manual opens when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv.setBackgroundColor(Color.WHITE);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A transparent background clears the white press highlight.
                    iv.setBackgroundColor(Color.TRANSPARENT);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("MY_FAVOR_POSI", position);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, Act_Manual_Index.class);
                    mContext.startActivity(intent);
                }
                return true;
            }
        });

        ImageButton btn_delete = (ImageButton)v.findViewById(R.id.btn_adp_delemycar);
        btn_delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The position captured at bind time is passed on, so the dialog works on this
                // row's item.
                myDialog(position);
            }
        });

        return  v;
    }

    public void set(int position, ManualCar Data) {
        // Out-of-range positions are ignored silently, and nothing is refreshed.
        if (position >= 0 && position < listManualCar.size()) {
            listManualCar.set(position, Data);
            notifyDataSetChanged();
        }
    }

    public ManualCar get(int position) {
        // No bounds check here, so a bad position throws IndexOutOfBoundsException.
        return listManualCar.get(position);
    }

    public AdapterMyCar SortData() {
        // Every pair compares equal and Collections.sort is stable, so the order stays as it is.
        // The adapter is still notified and returned for chaining.
        Collections.sort(listManualCar, new Comparator<ManualCar>() {
            @Override
            public int compare(ManualCar object1, ManualCar object2) {
                return    0;
            }
        });
        notifyDataSetChanged();
        return this;
    }

    public void myDialog(final int position){
        Log.i(TAG,"position = "+position);
        ManualCar choiceData = getItem(position);
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
        // The confirmation message names the type and action of the manual being deleted.
        myAlertDialog.setMessage("確定要刪除"+choiceData.getCarTypeDate().getTypeName()+choiceData.getAction()+"車主手冊?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG,"刪除成功 "+position);
                // Removes by index from the shared list. The save that follows writes the
                // shortened list, and notifyDataSetChanged rebinds the rows so the positions shift
                // down.
                listManualCar.remove(position);
                mContext.mApplication.savePRE_MyFavManualCar();
                notifyDataSetChanged();
            }


        }).setNegativeButton("No",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = myAlertDialog.create();
        dialog.show();
    }

}
