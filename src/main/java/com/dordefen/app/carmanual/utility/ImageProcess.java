/*
 * Scales, merges and saves Bitmaps. The scalers resize the first bitmap using only the second
 * one's size as a target, keeping the first's aspect ratio, while combineImages draws one bitmap
 * over another. storeImage gets its path from getOutputMediaFile under the app's base save
 * directory, whereas scaleImageToFile and saveBitmap write into the app's private files directory;
 * every save is PNG.
 */
package com.dordefen.app.carmanual.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageProcess
{
    public static final String TAG = "ImageProcess";

	public ImageProcess() {
    }

	/**
	 * Returns null only when the directory cannot be created; write errors are just logged and the
	 * File is still returned, so a non-null result does not prove the image was written.
	 */
	public static File storeImage(Context context, Bitmap image,String subDir,String filename) {
        File pictureFile = getOutputMediaFile(context,subDir,filename);
        if (pictureFile == null) {
            Log.e(TAG,
                "Error creating media file, check storage permissions: ");
            return pictureFile;
            
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
            
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
            
        }
        return pictureFile;
    }

    public static File getOutputMediaFile(Context context,String subDir,String filename){

    	File mediaStorageDir;
    	// A null or empty subDir puts the file directly in the base save directory.
    	if(subDir==null || subDir.equals("")) {
    		mediaStorageDir = new File(AndUIUtility.getBaseSaveDir(context));
    	}else {
    		mediaStorageDir = new File(AndUIUtility.getBaseSaveDir(context)+File.separator + subDir);
    	}

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // mkdirs also creates missing parent folders; null tells the caller no file can be
            // placed here.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        File mediaFile;
        if(filename==null || filename.equals("")) {
	        // The name only goes down to the minute, so two unnamed images saved in the same
	        // minute share a name and the later overwrites the earlier.
	        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
	        String mImageName="MI_"+ timeStamp +".jpg";
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);  
        }else {
        	mediaFile = new File(mediaStorageDir.getPath() + File.separator + filename);
        }
        return mediaFile;
    }
    // scale image to bitmap with dim1 = dim2
    public static Bitmap scaleImageToBitmap(Bitmap a, Bitmap b) {
    	int	 orgImgWidth, orgImgHeight, orgThumbWidth;

		int newImageHeight, newImageWidth;
		double ratio;
    	orgImgWidth = a.getWidth();
		orgImgHeight = a.getHeight();
		orgThumbWidth = b.getWidth();
		ratio = (double) orgThumbWidth / orgImgWidth;
		newImageWidth = orgThumbWidth;
		newImageHeight = (int) Math.floor(orgImgHeight * ratio);
		
		Bitmap res = Bitmap.createScaledBitmap(a, newImageWidth, newImageHeight, true);
    	
		
    	return res;
    }
    
    // scale Fact Image to Bitmap 
    public static Bitmap scaleFactImageToBitmap(Bitmap a, Bitmap b) {
    	int	 orgImgWidth, orgImgHeight, orgThumbWidth;

		int newImageHeight, newImageWidth;
		double ratio;
    	orgImgWidth = a.getWidth();
		orgImgHeight = a.getHeight();
		orgThumbWidth = b.getWidth();
		ratio = (double) orgThumbWidth / orgImgWidth;
		newImageWidth = orgThumbWidth;
		newImageHeight = (int) Math.floor(orgImgHeight * ratio);
		
		Bitmap res = Bitmap.createScaledBitmap(a, newImageWidth, newImageHeight, true);
    			
    	return res;
    }
    
    // scale image to bitmap with dim1 fit on dim2
    public static Bitmap fineScaleImageToBitmap(Bitmap a, Bitmap b) {
    	int	 orgImgWidth, orgImgHeight, orgThumbWidth, orgThumbHeight;

		int newImageHeight, newImageWidth;
		double ratio;
    	orgImgWidth = a.getWidth();
		orgImgHeight = a.getHeight();
		orgThumbWidth = b.getWidth();
		orgThumbHeight = b.getHeight();
		
		ratio = (double) orgThumbWidth / orgImgWidth;
		newImageWidth = orgThumbWidth;
		newImageHeight = (int) Math.floor(orgImgHeight * ratio);
		if(newImageHeight > orgThumbHeight) {
			ratio = (double) orgThumbHeight / orgImgHeight;
			newImageHeight = orgThumbHeight;
			newImageWidth = (int) Math.floor(orgImgWidth * ratio);
		} 
		
		
		Bitmap res = Bitmap.createScaledBitmap(a, newImageWidth, newImageHeight, true);
    			
    	return res;
    }
    
    /**
     * Width and height both come from whichever bitmap is wider, s on a tie; c is drawn at the
     * top-left, s over it 10 px right and 8 px down, and anything past the canvas is clipped.
     */
    public static Bitmap combineImages(Bitmap c, Bitmap s) { 
        Bitmap cs = null; 

        int width, height = 0; 

        if(c.getWidth() > s.getWidth()) { 
          width = c.getWidth(); 
          height = c.getHeight(); 
        } else { 
          width = s.getWidth(); 
          height = s.getHeight(); 
        } 

        // New ARGB_8888 pixels start transparent, so areas neither bitmap covers stay see-through.
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 

        Canvas comboImage = new Canvas(cs); 

        comboImage.drawBitmap(c, new Matrix(), null); 
        comboImage.drawBitmap(s, 10, 8, null);
        
        return cs; 
    } 
 // scale and save to file
    public static String scaleImageToFile(Context context, Bitmap a, Bitmap b, String fileName) {
    	int	 orgImgWidth, orgImgHeight, orgThumbWidth;

		int newImageHeight, newImageWidth;
		double ratio;
    	orgImgWidth = a.getWidth();
		orgImgHeight = a.getHeight();
		orgThumbWidth = b.getWidth();
		ratio = (double) orgThumbWidth / orgImgWidth;
		newImageWidth = orgThumbWidth;
		newImageHeight = (int) Math.floor(orgImgHeight * ratio);
		Bitmap res = Bitmap.createScaledBitmap(a, newImageWidth, newImageHeight, true);
		
		return saveBitmap(context, res, fileName);
    }
    
    /**
     * Replaces any same-named file in the private files directory; fileName must be a plain name
     * because openFileOutput rejects path separators, and any failure returns "".
     */
    public static String saveBitmap(Context context, Bitmap bm, String fileName) {    	
    	String pathfile = "";
    	// Write file
		try {
	        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);                    
	        bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
	
	        
	        fos.flush();
	        fos.close();      
        	pathfile = context.getFilesDir() + "/"+fileName;
        } catch (Exception e) {
            e.printStackTrace();
            pathfile = "";
        }
		return pathfile;
    }
}
