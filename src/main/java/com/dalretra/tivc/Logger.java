/*
 * Sends log messages to Android logcat, to a UTF-8 text file, or to both, through one shared
 * lazily created instance. Each static level method fetches that instance, passes the message to
 * logcat when debugable is set, and appends it as one line to the file when printToFile is set.
 * setPrintToFile has to run before file output works, because it is what sets loggerFilePath. The
 * writer is opened on the first write and replaces any existing file. destroy closes the writer
 * and drops the instance, so the next call starts a fresh one with both flags false.
 */
package com.dalretra.tivc;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class Logger {
	public static final String TAG = "TMBPlayer";
	/**
	 * Created eagerly here; getInstance builds a new one only after destroy has set this to null.
	 */
	private static Logger mLogger = new Logger();
	/**
	 * Opened by writeToFile on first use; set back to null after a write failure or by destroy,
	 * which makes the next write reopen it.
	 */
	private BufferedWriter mBufferedWriter;
	private boolean debugable;
	private boolean printToFile;
	private String loggerFilePath;
	
	private Logger(){}
	
	private static Logger getInstance()
	{
		if(mLogger == null){
			mLogger = new Logger();
		}
		return mLogger;
	}

	/**
	 * The file line holds only the message, with no tag or level. The overloads without a tag log
	 * under TAG.
	 */
	public static final void i(String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.i(TAG, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void i(String tag, String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.i(tag, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void w(String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.w(TAG, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void w(String tag, String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.w(tag, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void v(String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.v(TAG, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void v(String tag, String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.v(tag, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void d(String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.i(TAG, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void d(String tag, String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.i(tag, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void e(String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.e(TAG, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static final void e(String tag, String msg){
		Logger l = Logger.getInstance();
		if(l.debugable){
			Log.e(tag, msg);
		}
		if(l.printToFile){
			l.writeToFile(msg);
		}
	}

	public static void setDebugable(boolean debreg)
	{
		Logger logger = Logger.getInstance();
		logger.debugable = debreg;
	}
	
	/**
	 * A null loggerpath falls back to a "tivc" directory on external storage, and file output is
	 * switched off if that storage is not mounted. The path is treated as a directory: "/sdcard/x"
	 * gives "/sdcard/x/logger.txt". Passing false leaves loggerFilePath as it was.
	 */
	public static void setPrintToFile(boolean ptf, String loggerpath)
	{
		Logger logger = Logger.getInstance();
		logger.printToFile = ptf;
		if(ptf){
			if(loggerpath == null){
				String storageState = Environment.getExternalStorageState();
				if(!Environment.MEDIA_MOUNTED.equals(storageState)){
					Log.e(TAG, "External Storage is: " + storageState);
					logger.printToFile = false;
					return;
				}else{
					loggerpath = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "tivc";
				}
			}
			File path = new File(loggerpath);
			if(!path.exists() || path.isFile())
			{
				path.mkdirs();
			}
			logger.loggerFilePath = loggerpath + File.separator + "logger.txt";
		}
	}
	
	/**
	 * Nothing is flushed after each line, so text reaches the file only when the buffer fills or
	 * the writer is closed.
	 */
	private void writeToFile(String str)
	{
		try {
			if(mBufferedWriter == null)
			{
				File dest = new File(loggerFilePath);
				// Deleting first makes each newly opened writer start an empty file. If
				// createNewFile returns false, the writer stays null, the write below throws, and
				// the message is dropped.
				if(dest.exists() && dest.isFile()) {
					dest.delete();
				}
				if(dest.createNewFile())
				mBufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(loggerFilePath), "utf-8"));
			}
			mBufferedWriter.write(str);
			mBufferedWriter.newLine();
		} catch (Exception e) {
			// After a failure the next write reopens the file, and since opening deletes it,
			// earlier lines are lost.
			if(mBufferedWriter != null){
				try {
					mBufferedWriter.close();
				} catch (IOException ee) {
					ee.printStackTrace();
				}
				mBufferedWriter = null;
			}
		}
	}
	
	public static void destroy(){
		Logger logger = Logger.getInstance();
		logger.loggerFilePath = null;
		if(logger.mBufferedWriter != null)
		{
			try {
				logger.mBufferedWriter.close();
			} catch (IOException ee) {
				ee.printStackTrace();
			}
			logger.mBufferedWriter = null;
		}
		// The next static call creates a fresh instance with debugable and printToFile both false.
		mLogger = null;
	}
}
