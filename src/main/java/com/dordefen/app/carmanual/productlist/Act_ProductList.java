/*
 * Shows the model years of one car type and, after a confirm dialog, downloads the chosen manual
 * in the background. onCreate looks up the CarType in the application's book map, using the type
 * code and list position passed in the intent. onPostCreate fills the header and the list, with
 * one row per ManualCar action. A click stores its position in onclickPosition, which the dialog's
 * Yes handler later reads to start GetProductTask and show the progress dialog;
 * onGetProductTaskFinished closes that dialog and reports a failed download.
 */
package com.dordefen.app.carmanual.productlist;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.carlist.Fgm_Page;
import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.CarType;
import com.dordefen.app.carmanual.provider.ManualCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the task's listener, so onGetProductTaskFinished runs on the UI thread when
 * AsyncTask delivers the result.
 */
public class Act_ProductList extends BaseAppCompatActivity implements GetProductTask.getCarProductTaskListener{
	public final String TAG = "Act_ProductList";
	private CarType carType;
	private TextView tv_title;
	private TextView tv_typename;
	private ImageView iv_smallimg;
	private ListView listview_product;

	private GetProductTask getProductTask;
	/**
	 * Equals 1,800,000 (30 × 60 × 1000) and is passed to createProgressDialog together with each
	 * task.
	 */
	int intManualTimeOut = 30*60*1000;
	/**
	 * Kept as a field because the Yes handler runs after onItemClick has returned and still needs
	 * the chosen row.
	 */
	private int onclickPosition=0;
	String diag_Msg_download="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_productlist);

		//取得上一頁選取的車輛類別
		String cartype;
		int onPostion;
		Bundle bundle=getIntent().getExtras();
		// The type code defaults to CARTPE_CAR and the position to 0 when a key is absent. The
		// pair indexes the application's book map; for example, type "2" and position 3 give the
		// fourth CarType in that type's list.
		cartype =bundle.getString(Fgm_Page.CARTYPE, ConstantConfig.CARTPE_CAR);
		onPostion =bundle.getInt(Fgm_Page.ON_POTION, 0);
        carType = mApplication.geteBooks_all().get(cartype).get(onPostion);

		viewInitial();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		tv_title.setText(R.string.act_title_modelyear);
		tv_typename.setText(carType.getCarTypeData().getTypeName());
		iv_smallimg.setImageBitmap(BitmapFactory.decodeFile(carType.getCarTypeData().getSavePathSmallImag()));

		//顯示車型列表
		List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
		// Rows follow the order of getArrayListManualCar(), so a clicked list position is also an
		// index into it. Key text1 is bound to R.id.text1 below.
		for(int i=0; i<carType.getArrayListManualCar().size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("text1", carType.getArrayListManualCar().get(i).getAction());
			listMap.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(
				this,
				listMap,
				R.layout.adapter_product,
				new String[] { "text1" },
				new int[] { R.id.text1 });

		listview_product.setAdapter(adapter);
		listview_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//前往產品說明的下載提醒
				onclickPosition = position;
				String carName = carType.getArrayListManualCar().get(onclickPosition).getCarTypeDate().getTypeName()+"-"
						+carType.getArrayListManualCar().get(onclickPosition).getAction();
				// The default prompt names the car as type name and action joined by a hyphen. It
				// is replaced below when the same product id is already in the favourites.
				diag_Msg_download = "確認要下載『"+carName+"』車主手冊，"+getResources().getString(R.string.dialog_msg_addmycar);

				//判斷是否已經有下載過相同手冊了
				for(int i=0; i<mApplication.getMyFavManualCarList().size(); i++)
					if(mApplication.getMyFavManualCarList().get(i).getProductId().equals(carType.getArrayListManualCar().get(onclickPosition).getProductId())){
						// The first match ends the search. Only the wording changes, and Yes still
						// downloads the manual again.
						diag_Msg_download = "『"+carName+"』車主手冊，已經下載過了。\n\n下載過程需要一段時間，確認要重新下載。";
						break;
					}

				resetAlertDialog();
				alertDialog.setTitle(R.string.alertdialog_title);
				alertDialog.setMessage(diag_Msg_download);
				alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A new task is created for each confirmation. The progress text starts at
						// 0/N, where N is the car's getDownloadNum(), and ManualCarProcess
						// advances it per file through setMessageProgress.
						getProductTask =new GetProductTask(Act_ProductList.this, Act_ProductList.this, carType.getArrayListManualCar().get(onclickPosition));
						getProductTask.execute();
						createProgressDialog(getProductTask, intManualTimeOut, getResources().getString(R.string.pregress_call_api_num)+"0/"+carType.getArrayListManualCar().get(onclickPosition).getDownloadNum());
					}
				});
				alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		});
	}

	@Override
	public void onGetProductTaskFinished(ArrayList<String> arrayListProductEdition) {
        // The result is empty after a saved download and null after a failed one, which is
        // reported. Finishing closes the dialog if it is still shown.
        if(mProgressDialog.isShowing()){mProgressDialog.dismiss();}
        if(arrayListProductEdition == null){
            resetAlertDialog();
            alertDialog.setTitle(R.string.dialog_api_access_fail);
            alertDialog.show();
        }
	}

	void viewInitial(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_typename = (TextView)findViewById(R.id.tv_typename);
		iv_smallimg = (ImageView)findViewById(R.id.iv_smallimg);
		listview_product = (ListView)findViewById(R.id.listview_product);
	}
}
