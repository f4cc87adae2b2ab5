package com.nornezo.promotionapp.ui.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.nornezo.promotionapp.R;

/**
 * Keeps a single tracked dialog in a static field, so the static methods work on at most one
 * loading dialog at a time.
 */
public class MyProgressDialog extends ProgressDialog {
	
	private static MyProgressDialog dialog = null;
	
	public MyProgressDialog(Context context) {
		super(context);
	}
	
	/**
	 * 显示对话框
	 * @param context
	 */
	public static void display(Context context){
	   if(context != null ){
		   show(context, context.getString(R.string.player_loading_msg));
	   }
	}
	
	/** 
	 * 直接载入Message
	 * @param context
	 * @param message
	 */
	public static void display(Context context, String message){
		// Acts only when no dialog is showing; a tracked dialog that is hidden is replaced, and
		// one that is on screen is left as it is.
		if(dialog == null || !dialog.isShowing()) {//就是不显示加载框了
			try {//这种是弹出加载框
				dialog = null;
				dialog = new MyProgressDialog(context);
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);
				dialog.setMessage(message);
				Window mWindow = dialog.getWindow();
				mWindow.setGravity(Gravity.CENTER);
				dialog.show();
			}catch (Exception e) { }
		}
	}
	
	/**
	 * 弹出加载框，这个方法传进去的Context要注意了
	 * @param context
	 * @param msg
	 */
	public static void show(Context context, String msg){
		// Exceptions are swallowed, so callers get no signal when the dialog could not be shown.
		try{
			// Closing the previous dialog first keeps the static field from dropping a dialog that
			// is still on screen.
			closeDialog();//先关闭
			dialog = null;
			dialog = new MyProgressDialog(context);
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setMessage(msg);
			Window mWindow = dialog.getWindow();
			mWindow.setGravity(Gravity.CENTER);
			dialog.show();
		}catch (Exception e) { }
	}

	public static boolean isShow(){
		if(dialog != null && dialog.isShowing()) {//这种是弹出加载框
			return true;
		}else{
			return false;
		}
	}
	
    /**
     * 关闭对话框
     */
    public static void closeDialog()
    {
        // The reference is cleared only when the dialog is showing; a hidden dialog stays in the
        // field.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    /**
     * Back dismisses whichever dialog the static field holds and clears that field.
     */
    @Override
    public void onBackPressed()
    {
        closeDialog();
    }
}
