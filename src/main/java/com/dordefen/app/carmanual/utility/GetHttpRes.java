/*
 * Fetches remote resources over HTTP: a response body as text, an image as a decoded Bitmap, or
 * any body saved to a file, plus a connectivity check that warns the user with a dialog. Each
 * fetch escapes spaces in the URL, logs the request, and turns every exception into a fallback
 * result ("" or null) instead of throwing, so callers must test what comes back. The methods share
 * no state.
 */
package com.dordefen.app.carmanual.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.config.ConstantConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetHttpRes implements ConstantConfig
{
    final static String TAG = "GetHttpRes";
	public GetHttpRes() {
    }

	 /**
	  * Returns the whole body, decoded one char at a time with the platform default charset; json
	  * is set only after end of stream, so a failure partway through yields "" rather than partial
	  * text.
	  */
	 public String getJSONFromUrl(String url) {

		 String json = "";
		 HttpURLConnection con = null;
		 // Making HTTP request
	     try {
	    	 Log.d(TAG, "getJSONFromUrl: "+url);
	    	 // Only spaces are escaped: "a b" becomes "a%20b"; other characters are left as given.
	    	 String encoded = url.replaceAll(" ", "%20");
	    	 URL ur = new URL(encoded);
	    	 con = (HttpURLConnection)ur.openConnection();
	    	 InputStream in = con.getInputStream();
	    	
	    	 InputStreamReader isr = new InputStreamReader(in);
	    	    int data = isr.read();
	
	    	    StringBuilder sb = new StringBuilder();
				// The next char is read before the current one is appended, so the -1 end marker
				// is never appended.
				while (data != -1) {
				    char current = (char) data;
				    data = isr.read();
				    sb.append(current);
				}
				json = sb.toString();

	     } catch (Exception ex) {
	    	 ex.printStackTrace();
	    	 Log.e(TAG, "GetHttpRes: "+ex.toString());
	     }finally{
	    	 // con stays null if the URL could not be parsed or opened.
	    	 if(con!=null){
                 con.disconnect();
	    	 }
	     }
	     Log.d("///api","api:"+json);
	     return json;
	}
	
	 /**
	  * Returns null if the request fails, and also when BitmapFactory cannot decode the bytes. The
	  * stream is closed either way, which releases the connection.
	  */
	 public static Bitmap getBitmapByUrl(String myurl) {
		 Bitmap bitmap = null;
		 try {
			 	Log.d(TAG, "getBitmapByUrl: "+myurl);
			    String encoded = myurl.replaceAll(" ", "%20");
			 	URL url = new URL(encoded);
	            
	            try (InputStream in = url.openConnection().getInputStream()) {
	                bitmap = BitmapFactory.decodeStream(in);
	            }

		    } catch (Exception ex) {
			    Log.e(TAG, "getBitmapByUrl: "+ex.toString());
			    bitmap = null;
		    }
		    return bitmap;
	 }
	
	/**
	 * Returns imgPath once the body is written there, replacing any existing file, or "" if the
	 * URL, download or write fails.
	 */
	public static String downloadFile(Context context, String url, String imgPath) {
		 String path = "";
		 try {
			    Log.d(TAG, "downloadFile: "+url);
		        String encoded = url.replaceAll(" ", "%20");
			    URL myFileUrl =new URL(encoded);

			    InputStream inputStream = myFileUrl.openConnection().getInputStream();

				// The whole body is held in memory first. The target file is opened only after
				// every byte has arrived, so a failed read never creates or truncates it. Both
				// streams are closed on every path.
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				try (DataInputStream ins =new DataInputStream(inputStream)) {
					int read = 0;
					byte[] buffer = new byte[512]; 
					while ((read = ins.read(buffer)) != -1) {
						os.write(buffer, 0, read);
					}
				}

				byte[] body = os.toByteArray();
				File ufile = new File(imgPath);
				try (FileOutputStream ufos = new FileOutputStream(ufile)) {
					ufos.write(body);
					ufos.flush();
				}
				
			    path = imgPath;
		    } catch (Exception e) {
		    	Log.e(TAG, "downloadFile: "+e.getMessage());
			    path="";
		    }
		    return path;
	 }
	
	 /**
	  * Returns true when an active network exists; otherwise shows a one-button alert built from
	  * string resources and returns false at once, without waiting for the user, so it must run on
	  * the main thread with a context that can show a dialog.
	  */
	 public static boolean CheckNetwork(Context c){
		 boolean chk = false;
		 String title,message,buttonOk;
		 
		 ConnectivityManager connectivity = (ConnectivityManager) c
		         .getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		 if (connectivity.getActiveNetworkInfo() == null) {
			 	message = c.getResources().getString(R.string.dialog_network_fial);
			 	title = c.getResources().getString(R.string.alertdialog_title);
	            buttonOk = c.getResources().getString(R.string.alertdialog_ok);
	            
	           	AlertDialog.Builder  builder = new AlertDialog.Builder(c);
	           	builder.setMessage(message);
	        	builder.setTitle(title);
	        	 
	        	builder.setPositiveButton(buttonOk, new DialogInterface.OnClickListener()
	        	{
	        		public void onClick(DialogInterface dialog, int which)
	        		{
	        			// AlertDialog closes itself after a button click, so nothing more is
	        			// needed here.
	        			return;
	        		}
	        	});
	        		 
	        	builder.show();
	            chk = false;
	        } else {
	        	chk = true;
	        }
		 return chk;
	 }
	 
	 
}
