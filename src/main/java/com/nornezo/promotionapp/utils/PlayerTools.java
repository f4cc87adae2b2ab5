/*
 * Static helpers for playback screens: keeping the screen on, turning a content, file or http URI
 * into a path string, checking typed text for forbidden characters and showing a toast.
 */
package com.nornezo.promotionapp.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class PlayerTools {

		
	public static void controlBackLight(Activity activity, boolean SetScreenOn)
	{
	        if(null == activity)
	        {
	                return;
	        }
	
	        Window window = activity.getWindow();
	    
	        if(SetScreenOn)
	                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        else
	                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	 public static String uriToFilePath(Context activity, Uri uri)
	    {
	    	if( uri == null || activity == null )
	    		return null;

	    	 Log.d("uri=", uri.toString());
			
	    	String path = null;
			Cursor cur = null;
			
	    	// http URIs keep the whole URL, with %20 turned into spaces.
	    	if (uri.toString().startsWith("http://")) {
	    		path = uri.toString().replaceAll("%20", " ");
			}
	    	
	    	else if( uri.toString().startsWith("file://") )
	    	{
	    		path = uri.toString().substring(7).replaceAll("%20", " ").replaceAll("%25", "%");
	    	}
	    	else
	    	{
		        ContentResolver cr = activity.getContentResolver();			
		        // Other schemes are looked up through the content resolver. The path is the DATA
		        // column of the first row, and it stays null when there is no row or no such
		        // column.
		        cur = cr.query(uri, null, null, null, null);

				if (cur != null && cur.moveToFirst()) {
					int idIndex = cur.getColumnIndex(MediaStore.Video.Media.DATA);
					if (idIndex >= 0)
						path = cur.getString(idIndex);
				}
		    }
			
			if (cur != null)
			{
				cur.close();
			}
		    return path;
	    }
	 
	 public static boolean isInputTextValid(String strText)
	 {
		 	if( strText == null || strText.length() == 0 )
		 		return false;
		 
	        // The forbidden characters are backslash, asterisk, the two angle brackets, vertical
	        // bar and newline. Null or empty text counts as invalid.
	        String strForbiddenTable = "\\*<>|\n";
	        boolean  bValid = true;
	        final int  nStrForbidLen = strForbiddenTable.length();

	        for (int i=0; i<strText.length(); i++)
	        {
	            for (int j=0; j<nStrForbidLen; j++)
	            {
	                if (strText.charAt(i) == strForbiddenTable.charAt(j) )
	                {
	                    bValid = false;
	                    // The break leaves only the inner loop. The outer loop keeps scanning, but
	                    // bValid can no longer become true.
	                    break;
	                }
	            }
	        }

	        return  bValid;
	 }
	 
	 
	 public static void showToast(Context context, String message, boolean bShowLong) {
		 Toast.makeText(context, message, (bShowLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
	 }
	 
	
}
