/*
 * Shows a full-screen overlay window for push-to-talk voice search and turns the recognized speech
 * into a search keyword. All state is static, so one overlay exists at a time. showPopupWindow
 * creates an iFlytek recognizer and adds the inflated view to the WindowManager. Pressing the
 * record image starts listening and releasing it stops, while the shared listener builds up
 * results in searchText. On the last result the text, with "。" marks dropped, goes to the caller's
 * Handler or starts SearchActivity, and the overlay is removed.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.iflytekutils.JsonParser;
import com.nornezo.promotionapp.ui.activity.SearchActivity;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.StringUtil;
import com.nornezo.promotionapp.sys.Constants;

public class SearchVoiceView {

    private static final String TAG="SearchVoiceView";
    private static View mView=null;
    private static WindowManager mWindowManager=null;
    private static Context mContext=null;
    private static Handler mHandler;
    /**
     * Guards against adding the overlay twice. It becomes true before addView and false only after
     * removeView.
     */
    public static Boolean isShown = false;
    private static SpeechRecognizer mIat;
    private static int ret = 0; // 函数调用返回值
    /**
     * Holds the result fragments of one utterance. It is emptied in onBeginOfSpeech, so each press
     * starts from blank text.
     */
    private static StringBuffer searchText =   new StringBuffer();

    public static void showPopupWindow(Context context, Handler handler) {
        // The handler is stored before the already-shown check, so a second call while the overlay
        // is up still redirects the result to the newest handler.
        mHandler = handler;
        if (isShown) {
            MyLog.Logi(TAG, "return cause already shown");
            return;
        }
        isShown = true;
        MyLog.Logi(TAG, "showPopupWindow");
        // the window manager and recognizer use the application context
        mContext = context.getApplicationContext();
        mIat = SpeechRecognizer.createRecognizer(mContext, null);
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        mView = setUpView(context);
		/*set the mView parameters*/
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT makes this a system-level overlay, which the platform allows only with
        // the system-alert-window permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
		/*add mView to window manager*/
        mWindowManager.addView(mView, params);
        MyLog.Logi(TAG, "add view");
    }

    public static void hidePopupWindow() {
        MyLog.Logi(TAG, "hide "+isShown + ", "+ mView);
        // Both conditions must hold, so calling this before any show, or twice in a row, does
        // nothing instead of calling removeView on a view that is not attached.
        if (isShown && null != mView) {
            MyLog.Logi(TAG, "hidePopupWindow");
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }


    private static View setUpView(Context context){
        MyLog.Logi(TAG, "setUp view");
        View view = LayoutInflater.from(context).inflate(R.layout.search_voice_view, null);

        ImageView recordingImage= (ImageView)view.findViewById(R.id.search_recording);
        recordingImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps this listener receiving the MOVE and UP
                // that follow the DOWN. Press starts listening and release stops it.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    MyLog.Logd(TAG, "ACTION_MOVE ");
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    MyLog.Logd(TAG, "ACTION_up ");
                    ((ImageView)v).setImageResource(R.drawable.search_recording_normal );
                    mIat.stopListening();
                    ShowMessage.TostMsg("停止听写");
                }
                else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyLog.Logd(TAG, "ACTION_down ");
                    ((ImageView)v).setImageResource(R.drawable.search_recording_pressed );
                    // Recognizer parameters are applied again before every session, just ahead of
                    // startListening.
                    setParam();
                    ret = mIat.startListening(recognizerListener);
                    // A nonzero return means listening did not start. The code is shown to the
                    // user and the overlay stays open.
                    if (0!=ret) {
                        ShowMessage.TostMsg("听写失败,错误码："+ret);
                    }
                }
                return true;
            }
        });

        ImageView but_ok = (ImageView)view.findViewById(R.id.search_voice_cancel);
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.Logi(TAG, "ok on click");
                hidePopupWindow();
            }
        });

        return view;
    }


    private static void setParam(){
        mIat.setParameter("domain", "iat");
        // 设置听写语言
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin ");
        mIat.setParameter("appid", "YOUR_IFLYTEK_APPID");
    }

    /**
     * One static listener serves every session. Its callbacks read and write the shared searchText
     * and mHandler.
     */
    private static RecognizerListener recognizerListener=new RecognizerListener(){

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            ShowMessage.TostMsg("开始说话");
            if (searchText.length() > 0 ) {
                searchText.delete(0, searchText.length());
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Errors only show a toast. The overlay stays open so the user can press again.
            ShowMessage.TostMsg(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            ShowMessage.TostMsg("结束说话");
        }


        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String tempResult=JsonParser.parseIatResult(results.getResultString());
            // A fragment that is exactly "。" is skipped. Other fragments are appended even if they
            // contain such marks.
            if (!tempResult.equals("。")) {
                searchText.append(tempResult);
            }
            // The pieces are rebuilt from the whole accumulated text on every result, so "。" marks
            // inside earlier fragments are dropped as well.
            String []filterText = StringUtil.splitStringBySymbol(searchText.toString(), "。");
            StringBuffer realFindText = new StringBuffer();
            for (int i = 0; i< filterText.length; i++){
                realFindText.append(filterText[i]);
            }

            // Nothing is delivered until the final result. If the joined text is empty, for
            // example speech that produced only "。", the overlay stays open.
            if (isLast && realFindText.length() > 0) {
                // With a handler the caller gets what=TRANSFER_KEYWORD_FROM_RECORDING_VIEW and the StringBuffer as obj. Without
                // one, SearchActivity starts from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (mHandler != null) {
                    Message msg= new Message();
                    msg.what =Constants.TRANSFER_KEYWORD_FROM_RECORDING_VIEW;
                    msg.obj = realFindText;
                    mHandler.sendMessage(msg);
                }else{
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    intent.putExtra("mKeyWord", realFindText.toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                // Runs after either delivery path, so a completed recognition always closes the
                // overlay.
                hidePopupWindow();
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

    };

}
