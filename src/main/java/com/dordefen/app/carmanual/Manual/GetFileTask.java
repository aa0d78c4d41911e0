/*
 * Downloads one file on a background thread and hands the result string back on the UI thread.
 * doInBackground passes the activity, URL and file name to GetHttpRes.downloadFile, and
 * onPostExecute gives its result to the listener.
 */
package com.dordefen.app.carmanual.Manual;

import android.os.AsyncTask;
import android.util.Log;

import com.dordefen.app.carmanual.config.ConstantConfig;
import com.dordefen.app.carmanual.provider.BaseAppCompatActivity;
import com.dordefen.app.carmanual.utility.GetHttpRes;

public class GetFileTask extends AsyncTask<Void, Void, String> implements ConstantConfig{ 
	final String TAG="GetCarBooksTask";
	private getFileTaskListener _listener;
	  BaseAppCompatActivity parentActivity;
	  String sURL;
	  String fileName;

	    public GetFileTask(BaseAppCompatActivity context, getFileTaskListener listener,String URL,String fileNameTemp) {
	        _listener = listener;
	        parentActivity =context;
	        sURL=URL;
	        fileName=fileNameTemp;
	    }

	    @Override
	    protected String doInBackground(Void... params) {
	        String result = "";
	        try {
	            result = GetHttpRes.downloadFile(parentActivity,sURL,fileName);
	        } catch (Exception e) {
	            // On failure the result stays empty, so the listener gets an empty string.
	            Log.e(TAG,e.getMessage());
	        }
	        return result;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        // With no listener the result is dropped.
	        if (_listener != null) {
	            _listener.onGetFileTaskFinished(result);
	        }
	    }
	    
	    public interface getFileTaskListener {
	        public void onGetFileTaskFinished(String result);
	    }
}
