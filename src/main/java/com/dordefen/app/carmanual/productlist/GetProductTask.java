package com.dordefen.app.carmanual.productlist;

import android.os.AsyncTask;
import android.util.Log;

import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.provider.ManualCar;

import java.util.ArrayList;

/**
 * 下載車主手冊
 */
public class GetProductTask extends AsyncTask<Void, Void, ArrayList<String>> implements ConstantConfig{
	final String TAG = "GetProductTask";
	BaseAppCompatActivity parentActivity;
	private getCarProductTaskListener _listener;
	ManualCar manualCar;

	/**
	 * Interface to report completion to the caller
	 */
	public interface getCarProductTaskListener {
		void onGetProductTaskFinished(ArrayList<String> result);
	}

	/**
	 * Constructor
	 */
	public GetProductTask(BaseAppCompatActivity parent, getCarProductTaskListener listener, ManualCar car) {
		_listener = listener;
		parentActivity = parent;
		manualCar = car;
	}

    /**
     * Runs off the UI thread. The caller gets an empty list when the manual was saved, and null
     * when saveTofile returned false or threw.
     */
    protected ArrayList<String> doInBackground(Void... voids) {
		ArrayList<String> arrayListString = new ArrayList<>();

		try {
			//下載並儲存車主手冊
			if (!ManualCarProcess.saveTofile(parentActivity, manualCar)) {
				return null;
			}
		}catch(Exception e){
			Log.e(TAG, e.toString());
			return null;
		}
        return arrayListString;
    }

    /**
	 * Method fired when downloading is complete
	 * @param result - empty list, or null when the download failed
	 */
	protected void onPostExecute(ArrayList<String> result) {
		// Runs on the UI thread. With a null listener, completion goes unreported.
		if (_listener != null)
			_listener.onGetProductTaskFinished(result);
	}
}
