/*
 * Static helpers for an Android app: rounding bitmap corners, reporting external storage space,
 * trimming and splitting display strings, formatting byte counts, choosing a cache directory and
 * testing values for emptiness. The storage methods query StatFs on the external storage directory
 * only when its state is MEDIA_MOUNTED, and otherwise return an empty string or zero. getCacheDir
 * relies on isSDCardAvailable to choose between app-private and external storage. The methods
 * share no state and can be called in any order.
 */
package com.nornezo.promotionapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Util {

	/**
	 * Returns a new ARGB_8888 bitmap of the same size whose corners, with radius pixels, are
	 * transparent. An opaque rounded rectangle is drawn first, and then the source bitmap is drawn
	 * only where that rectangle has alpha.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {  
		Bitmap ouput = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(ouput);  
		Paint paint = new Paint(); 
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
		RectF rectf = new RectF(rect);  
		float rx = (float)pixels;  
		paint.setAntiAlias(true);  
		canvas.drawARGB(0, 0, 0, 0);//设置背景颜色  
		paint.setColor(0xff424242);  
		canvas.drawRoundRect(rectf, rx, rx, paint);  
		// SRC_IN keeps source pixels only where the destination is already drawn, so the corners
		// left clear by drawARGB stay transparent. The grey paint colour never shows in the
		// result.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(bitmap, rect, rect, paint);  
		return ouput;  
	}  

	public static void drawShader( Bitmap source1) {  
		BitmapShader shader = new BitmapShader(source1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);  
		Paint paint=new Paint();  
		paint.setAntiAlias(true);  
		paint.setShader(shader);  

		RectF rectF = new RectF(0, 0, 20, 20);  
		Canvas canvas = new Canvas();  
		canvas.drawRoundRect(rectF, 20, 20, paint);  
	} 

	public static String getAvailableStore() {
		String flag = "";
		String sdcard = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			File file = Environment.getExternalStorageDirectory();  
			StatFs sf = new StatFs(file.getPath());   
			long blockSize = sf.getBlockSize();   
			long blockCount = sf.getBlockCount();  
			long availCount = sf.getAvailableBlocks();  
			// Available bytes divided by 10^8 gives tenths of a decimal gigabyte, so 5,300,000,000
			// bytes gives temp 53 and the string "5.3"; the method returns "" when storage is not
			// mounted.
			int temp = (int) (availCount * blockSize / 1000  / 1000 / 100);
			flag = temp / 10 + "." + temp % 10; 
		}
		return flag;
	}
	public static long getAvailableStoreValue() {
		String sdcard = Environment.getExternalStorageState();
		long size = 0;
		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			File file = Environment.getExternalStorageDirectory();  
			StatFs sf = new StatFs(file.getPath());   
			long blockSize = sf.getBlockSize();   
			long blockCount = sf.getBlockCount();  
			long availCount = sf.getAvailableBlocks();  
			// Available space in decimal megabytes, truncated, so 2,500,000 bytes gives 2.
			size = (int) (availCount * blockSize / 1000  / 1000);
		}
		return size;
	}
	public static int getStorePre() {
		int flag = 0;
		String sdcard = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			File file = Environment.getExternalStorageDirectory();  
			StatFs sf = new StatFs(file.getPath());   
			long blockSize = sf.getBlockSize();   
			long blockCount = sf.getBlockCount();  
			long availCount = sf.getAvailableBlocks();  
			// Free blocks as a whole percentage of all blocks, truncated, so 250 free out of 1000
			// gives 25.
			flag = (int) (availCount *100.00/ blockCount);
		}
		return flag;
	}

	public static String getAllStore() {
		String flag = "";
		String sdcard = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			File file = Environment.getExternalStorageDirectory();  
			StatFs sf = new StatFs(file.getPath()); 
			long blockSize = sf.getBlockSize();  
			long allblock = sf.getBlockCount();   
			long availCount = sf.getAvailableBlocks();  
			// Uses the same tenths-of-gigabyte formatting as getAvailableStore, but over the total
			// block count instead of the free blocks.
			int temp = (int) (allblock * blockSize / 1000/ 1000  / 100); 
			flag = temp / 10 + "." + temp % 10;//5.3
		}
		return flag;
	}
	public static void resetText(TextView tv , String text , int len){
		if(tv == null || text == null){
			return ;
		}
		// Text longer than len is cut to its first len-1 characters plus "...", so "abcdefgh" with
		// len 5 shows "abcd..."; len must be at least 1 for substring to accept the end index.
		if(len < text.length()){
			text = text.substring(0 , len-1) + "...";
		}
		tv.setText(text);
	}
	
	// 取 "_" 之前的部分，否则取最后一个空格之前的部分
	public static String getTitle(String title){
		// An underscore takes precedence even if the title also has spaces, so "Show_Ep 2" gives
		// "Show"; a null title is returned as null.
		if(title != null){
			if(title.contains("_")){
				String[] strs = title.split("_");
				title = strs[0];
			}else if(title.contains(" ")){
				int index = title.lastIndexOf(" ");
				String head = title.substring(0 , index);
				title = head;
			}
		}
		return title;
	}

	public static String getContent(String title){
		if(title != null){
			// Returns the last segment after "_", or else the last space-separated token, so "Show
			// Ep 2" gives "2". Because split drops trailing empty pieces, "a_b_" gives "b".
			if(title.contains("_")){
				String[] strs = title.split("_");
				title = strs[strs.length - 1];
			}else if(title.contains(" ")){
				String[] strs = title.split(" ");
				title = strs[strs.length - 1];
			}
		}
		return title;
	}
	public static List<String> getEpisodes(String episodesStr){
		List<String> lst = new ArrayList<String>();
		if(episodesStr != null && episodesStr.length() > 0){
			// Expects a bracketed list: the trimmed input loses its first and last characters and
			// all double quotes, then is split on commas. For example, ["1","2"] yields 1 and 2,
			// and any spaces after commas stay in the items.
			String[] eps =  episodesStr.trim().substring(1, episodesStr.trim().length()-1).replaceAll("\"", "").split(",");
			if(eps != null && eps.length > 0){
				for(String s : eps){
					lst.add(s);
				}
			}
		}
		return lst;
	}
	public static String LongToKB(long fileS) {// 转换文件大小
		BigDecimal filesize = new BigDecimal(fileS);
		BigDecimal megabyte = new BigDecimal(1048576);
		// Divides by 1048576, rounding up to two decimals, and uses MB only when the result is
		// greater than 1. So exactly 1048576 bytes gives 1.0 and falls through to "1024.0KB",
		// while 1572864 gives "1.5MB".
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
		if (returnValue > 1) {
			return returnValue + "MB";
		}
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
		return returnValue + "KB";
	}
	public static File getCacheDir(Context context, String dirPath) {
		File cacheDir;
		// When external storage is not mounted, the directory comes from Context.getDir with
		// MODE_PRIVATE; otherwise it is the app's external cache dir, or a path under
		// Android/data/<package> when that is null.
		if (!isSDCardAvailable()) {
			cacheDir = context.getDir(dirPath, Context.MODE_PRIVATE);
		} else {
			if (context.getExternalCacheDir() == null) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Android/data/" + context.getPackageName(), dirPath);
			} else {
				cacheDir = new File(context.getExternalCacheDir(), dirPath);
			}

			// Missing directories are created with mkdirs only in the external branch.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		return cacheDir;
	}

	public static boolean isSDCardAvailable() {
		boolean isAvailable = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * True for null, an empty Collection, Map or String, and a zero-length String[], Integer[] or
	 * Long[]; any other object, including a primitive array such as int[], counts as non-empty.
	 */
	public static boolean isEmpty(Object object) {
		if(object == null) return true;
		if(object instanceof Collection<?>) {
			return ((Collection<?>) object).isEmpty();
		}
		if(object instanceof Map<?, ?>) {
			return ((Map<?, ?>) object).isEmpty();
		}
		if(object instanceof String) {
			return ((String) object).length() == 0;
		}
		if(object instanceof String[]) {
			return ((String[]) object).length == 0;
		}
		if(object instanceof Integer[]) {
			return ((Integer[]) object).length == 0;
		}
		if(object instanceof Long[]) {
			return ((Long[]) object).length == 0;
		}
		return false;
	}
}
