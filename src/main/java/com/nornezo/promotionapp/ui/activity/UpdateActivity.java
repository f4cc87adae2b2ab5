/*
 * Downloads an update package from the URL given in the launching Intent, saves it under a
 * version-named folder on external storage, shows progress, and then opens the system package
 * installer. onCreate reads the extras, and update prepares the target File and starts a worker
 * thread in downloadFile. The worker reports back only through sendMessage and myhandler, so the
 * ProgressBar and dialogs change on the handler's thread. isCancel is set in onDestroy and checked
 * by both sides, so a closed screen stops writing and drops queued messages. which_update decides
 * how each error dialog exits.
 */
package com.nornezo.promotionapp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;

import com.nornezo.platform.bean.SysInfo;
import com.nornezo.platform.file.WasuFileManagerImpl;
import com.nornezo.platform.httpconnect.WasuWebUtils;
import com.nornezo.promotionapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class UpdateActivity extends Activity{
    private static final String TAG ="UpdateActivity"; 
	/**
	 * Static so the dialog callbacks in myhandler can delete a partial download; it is assigned in
	 * update before the worker thread starts.
	 */
	private static File anzhFile =null;
	private static UpdateActivity currentActivity;
	private static ProgressBar pb;
	private String softwareUrl;
	//更新的路径
	private static String update_path = "documents/wasu/Upgrade";
	//应用程序apk的路径
	private static String apk_path = update_path + "/" + SysInfo.sw_rel_ver;
	private static String apk_name;
	/**
	 * volatile because the worker thread reads it while onDestroy writes it on the main thread.
	 */
	private volatile boolean isCancel = false;
	/**
	 * Read from the extras with a default of 0; 0 makes network and storage error dialogs end the
	 * process, and any other value returns RESULT_OK to the caller.
	 */
	private static int which_update = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);
		currentActivity = this;
		pb = (ProgressBar) findViewById(R.id.pb);
		Intent intent =getIntent();
		which_update = intent.getIntExtra("which_update", 0);
		softwareUrl = intent.getStringExtra("updateFile");
		if(TextUtils.isEmpty(softwareUrl)){//若更新地址为空
			sendMessage(UPDATE_EXCEPTION);
		}else{
			// Takes the text after the last slash, so "x/y/app.apk" gives "app.apk"; with no slash
			// lastIndexOf is -1 and the whole string is used.
			apk_name = softwareUrl.substring(softwareUrl.lastIndexOf("/")+1);
			update();
		}
		
	}
	@Override
	protected void onDestroy() {
		isCancel = true;
		super.onDestroy();
	}
	private void update(){
		WasuFileManagerImpl fileManager = new WasuFileManagerImpl();		
		// The version-named subfolder is created before the File for the package is built inside
		// it.
		fileManager.createDirectory(SysInfo.sw_rel_ver,Environment.getExternalStorageDirectory()+File.separator+update_path);
		anzhFile =new File(Environment.getExternalStorageDirectory()+File.separator+apk_path+File.separator+apk_name);
        
        // 判断sdcard是否存在		
		if (isExistSdcard()) {
			// 去下载apk
			downloadFile();
		}else{
			// 给出提示信息
			sendMessage(SDCARD_EXCEPTION);
		}
	}
	// 判断sdcard是否存在和可写
	private static boolean isExistSdcard() {
		String state = Environment.getExternalStorageState();
		// Storage counts as present only when it is mounted and its root is writable, so a
		// read-only mount gives SDCARD_EXCEPTION.
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& Environment.getExternalStorageDirectory().canWrite()) {
			return true;
		}
		return false;
    }
    
	// 获取sdcard可用容量大小
	private static long getAvailableStore(String filePath) {
		long byteAvailable = 0;
		StatFs statfs = new StatFs(filePath);
		long blocSize = statfs.getBlockSize();
		long totalBlocks = statfs.getBlockCount();
		long availaBlock = statfs.getAvailableBlocks();
		long byteTotal = totalBlocks * blocSize;
		// Free bytes are available blocks times block size; for example, 2560 blocks of 4096 bytes
		// gives 10485760 bytes, exactly 10 MB.
		byteAvailable = availaBlock * blocSize;
		return byteAvailable;
	}

	// 下载文件
	private void downloadFile() {
		// 开启另一线程开始下载
		new Thread() {
			public void run(){
				try {
					if (isCancel) {
						return;
					}
					// Uses 30-second timeouts; a null stream goes to the else branch below and
					// shows the network failure dialog.
					InputStream is = WasuWebUtils.doPostReturnAsStream(softwareUrl, null, 30000, 30000);
					if (is != null) {
						long length = WasuWebUtils.getContentLength();
						// A length of -1 with a 302 response is treated as a redirect, and the
						// request is repeated once against the Location header, so only one hop is
						// followed.
						if(length==-1 && WasuWebUtils.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP){
							if(WasuWebUtils.getLocation() != null && WasuWebUtils.getLocation().length() > 0){
								if (isCancel) {
									return;
								}
								is = WasuWebUtils.doPostReturnAsStream(WasuWebUtils.getLocation(), null, 30000, 30000);
							}
							if(is != null){
								length = WasuWebUtils.getContentLength();
							}
						}
						// Without a known length, neither the percent nor the completeness check
						// can be computed, so the download fails here.
						if(length==-1){
							downException();
							return ;
						}
						// 是否已下载
						// A file already there may have been placed by another app, so it is deleted
						// and downloaded again rather than installed.
						if (anzhFile.exists()) {
							anzhFile.delete();
						}
						
						// 判断sdcard可用容量大小(可用容量小于10M,下载失败)
						long sdcardSize = getAvailableStore(Environment.getExternalStorageDirectory().getPath())/ 1024 / 1024;
						if (sdcardSize < 10) {
							sendMessage(SDCARD_EXCEPTION);
							return;
						}
						File storeFile = new File(Environment.getExternalStorageDirectory()+File.separator+apk_path);
						if (!storeFile.exists()) {
							storeFile.mkdirs();
						}
						// 开始下载
						anzhFile.createNewFile();
						FileOutputStream fileOutputStream = new FileOutputStream(anzhFile);	
						
						long count = 0;
						byte buf[] = new byte[1024];
						int progress = 0;
						try {
						while (true) {								
							int numread = is.read(buf);
							// read returns -1 at end of stream; a cancel also stops the loop, and
							// the short count then falls into the failure branch below.
							if (numread <= 0 || isCancel) {// 读取完毕或点击取消就停止下载
								break;
							}
							// 写入文件
							fileOutputStream.write(buf, 0, numread);
							count += numread;
							// For example, 512000 of 2048000 bytes gives 25; a message is sent
							// only when this whole percent changes, so there are at most about 101
							// progress messages however many chunks arrive.
							int tempProgress = (int) ((count * 100) /  length);
							// 下载进度				    		
							if (progress != tempProgress) {
								Message msg = new Message();
								msg.arg1 = tempProgress;
								msg.what = PROGRESS_UPDATE;
								myhandler.sendMessage(msg);
								progress = tempProgress;
							}
						}
						fileOutputStream.flush();	
						} finally {
						if(fileOutputStream != null){
							fileOutputStream.close();
						}
						}
		                /******************若count < length, update exception****************/
						if (count < length) {
							downException();
							return;
						}
						
						Message msg = new Message();
						msg.arg1 = (int) ((count * 100) /  length);
						msg.what = PROGRESS_UPDATE;
						myhandler.sendMessage(msg);
						// 安装
						install();
					}else{
						downException();
					}
				} catch (Exception e) {
					e.printStackTrace();
					downException();
				}finally{
					// Runs on every exit path of the thread, including the early returns.
					WasuWebUtils.release();
				}
			}

			/**
			 * 下载失败
			 */
			private void downException() {
				sendMessage(UPDATE_FAILURE);
			}
		}.start();
	}

	private void install() {		
		// Posted so startActivity and finish run on the handler's thread; the screen closes right
		// after the installer is started.
		myhandler.post(new Runnable() {
			@Override
			public void run() {
				installFile();
				// 取消下载对话框显示
				UpdateActivity.this.finish();
			}
		});
	}

	/**
	 * 安装应用程序apk
	 */
	private void installFile() {
        Intent intent = new Intent(Intent.ACTION_VIEW);		
        // Rebuilds the same path as anzhFile and marks it with the package-archive MIME type so
        // the system installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+File.separator+apk_path+File.separator+apk_name)),"application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}

	private static final int PROGRESS_UPDATE = 0;
	private static final int UPDATE_FAILURE = 1;
	private static final int SDCARD_EXCEPTION = 2;
	private static final int UPDATE_EXCEPTION = 3;
	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity;
	 * the isCancel check drops progress and dialogs after onDestroy.
	 */
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(isCancel){
				return;
			}
			switch (msg.what) {
			case PROGRESS_UPDATE:
				pb.setProgress(msg.arg1);
				break;
			case UPDATE_FAILURE:	
				// 对话框提示用户升级出错
				AlertDialog dialog3 = new AlertDialog.Builder(currentActivity)
						.setMessage(R.string.update_network_error)
						.setCancelable(false)
						.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
									// 点击“确定”删除未下载完的文件
									if(anzhFile.exists())
									{
										anzhFile.delete();
									}
									if(which_update == 0){
										currentActivity.finish();
										System.exit(0);
									}else{
										UpdateActivity.this.setResult(RESULT_OK);
										currentActivity.finish();
									}
							}
						}).create();
				// 显示提示框
				dialog3.show();
				break;
			case SDCARD_EXCEPTION:
				// 对话框提示用户升级出错
				AlertDialog dialog4 = new AlertDialog.Builder(currentActivity)
						.setMessage(R.string.update_sdcard_error)
						.setCancelable(false)
						.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								if(which_update == 0){
									currentActivity.finish();
									System.exit(0);
								}else{
									UpdateActivity.this.setResult(RESULT_OK);
									currentActivity.finish();
								}
							}
						}).create();
				// 显示提示框
				dialog4.show();
				break;
			case UPDATE_EXCEPTION:
				// 对话框提示用户升级出错
				AlertDialog dialog5 = new AlertDialog.Builder(currentActivity)
						.setMessage(R.string.update_error)
						.setCancelable(false)
						.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// For an empty update URL with which_update 0, the main screen is
								// opened instead of ending the process.
								if(which_update == 0){
									currentActivity.finish();
									Intent intent = new Intent(UpdateActivity.this,ActivityMain.class);
									startActivity(intent);
								}else{
									UpdateActivity.this.setResult(RESULT_OK);
									currentActivity.finish();
								}
							}
						}).create();
				// 显示提示框
				dialog5.show();
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with result code 0 (RESULT_CANCELED) closes this screen.
		if(requestCode == 0 && resultCode==0){
			finish();
			setResult(RESULT_OK);
		}
	}
	/**
	 * Safe to call from the worker thread, because it only enqueues a Message whose what field
	 * selects the case in myhandler.
	 */
	public void sendMessage(int what) {	
		Message waitMessage = new Message();
		waitMessage.what = what;
		myhandler.sendMessage(waitMessage);
	}

}
