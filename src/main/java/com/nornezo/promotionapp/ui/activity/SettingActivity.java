/*
 * Settings screen that keeps four on/off options, a reminder lead time, the image cache and an
 * update check. Each option flips a static flag in Constants, saves it through StoragePreference
 * and mirrors it in its view's selected state. The reminder dialog writes Constants.bookingTime as
 * 0 or 300000 ms. The update check posts a request with code 2; handleMessage parses the JSON
 * reply and sends itself message 7 (optional) or 8 (mandatory) through the same handler, and the
 * dialog shown for that message can launch UpdateActivity.
 */
package com.nornezo.promotionapp.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.promotionapp.utils.StoragePreference;
import com.nornezo.promotionapp.utils.Util;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.UpdataInfo;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.ParseUtil;

public class SettingActivity extends RootActivity  implements View.OnClickListener {

    /**
     * Each of the four switch views shows its option as on when selected; initView and onClick
     * keep that state equal to the matching Constants flag.
     */
    @ViewInject(R.id.lixian_switch)
    TextView lixian_switch;
    @ViewInject(R.id.zidong_switch)
    TextView zidong_switch;
    @ViewInject(R.id.tuisong_switch)
    TextView tuisong_switch;
    @ViewInject(R.id.tongzhi_switch)
    TextView tongzhi_switch;

    @ViewInject(R.id.tv_appointment)
    TextView tv_appointment;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;
    @ViewInject(R.id.tv_version)
    TextView tv_version;
    @ViewInject(R.id.topView)
    TopView topView;

    /**
     * The 'what' code for the optional update dialog. Both update codes differ from request code
     * 2, so handleMessage can tell a network reply from a dialog request.
     */
    public static final int UPDATE_SELECT_HANDLE = 7;
    /**
     * The 'what' code for the mandatory update dialog, which has no cancel button.
     */
    public static final int UPDATE_MAST_HANDLE = 8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Injection must follow setContentView so the @ViewInject ids can be found, and must come
        // before initView, which uses every injected field.
        ViewUtils.inject(this);
        initView();

    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as not handled by this screen.
        return false;
    }

    @Override
    public int getPanelID() {
        return 9;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's resource name goes to onFragmentAppPageLevel before the switch, so
        // every click is reported, whatever its branch. getResourceName throws
        // Resources.NotFoundException for an id with no resource name.
        String Resource = getResources()
                .getResourceName(v.getId());
        onFragmentAppPageLevel(Resource);
        switch (v.getId()){
            case R.id.lixian_switch:

                // Each toggle saves "true" when on and an empty string when off, so off is stored
                // as "" rather than "false".
                Constants.isSwitchOn_lixian =!Constants.isSwitchOn_lixian;
                StoragePreference.ShareInstance().put("isSwitchOn_lixian", Constants.isSwitchOn_lixian ? "true" : "");
                lixian_switch.setSelected(Constants.isSwitchOn_lixian);
                break;
            case R.id.zidong_switch:
                Constants.isSwitchOn_zidong =!Constants.isSwitchOn_zidong;
                StoragePreference.ShareInstance().put("isSwitchOn_zidong", Constants.isSwitchOn_zidong ? "true" : "");
                zidong_switch.setSelected(Constants.isSwitchOn_zidong);
                break;
            case R.id.tuisong_switch:
                Constants.isSwitchOn_tuisong =!Constants.isSwitchOn_tuisong;
                StoragePreference.ShareInstance().put("isSwitchOn_tuisong", Constants.isSwitchOn_tuisong ? "true" : "");
                tuisong_switch.setSelected(Constants.isSwitchOn_tuisong);
                break;
            case R.id.tongzhi_switch:
                Constants.isSwitchOn_tongzhi =!Constants.isSwitchOn_tongzhi;
                StoragePreference.ShareInstance().put("isSwitchOn_tongzhi", Constants.isSwitchOn_tongzhi ? "true" : "");
                tongzhi_switch.setSelected(Constants.isSwitchOn_tongzhi);
                break;
            case R.id.tv_appointment:
                // The dialog's two options act as a pair of radio buttons through their selected
                // state. They start from bookingTime: 0 selects the first, and any other value
                // selects the second.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_booking, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
                dialog.show();

                final TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
                final TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
                TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
                TextView btn_exit = (TextView) view.findViewById(R.id.btn_exit);

                if(Constants.bookingTime == 0){
                    tv_text1.setSelected(true);
                    tv_text2.setSelected(false);
                }else {
                    tv_text1.setSelected(false);
                    tv_text2.setSelected(true);
                }

                tv_text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_text1.setSelected(true);
                        tv_text2.setSelected(false);
                    }
                });

                tv_text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_text1.setSelected(false);
                        tv_text2.setSelected(true);
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK saves the choice: the first option gives 0, the second gives
                        // 5*60*1000 = 300000 ms, stored as the string "300000". Exit closes the
                        // dialog and changes nothing.
                        if(tv_text1.isSelected()){
                            Constants.bookingTime = 0;
                            tv_appointment.setText("准点提醒");
                            StoragePreference.ShareInstance().put("bookingTime",String.valueOf(Constants.bookingTime));
                        }else{
                            Constants.bookingTime = 5*60*1000;
                            tv_appointment.setText("提前5分钟");
                            StoragePreference.ShareInstance().put("bookingTime",String.valueOf(Constants.bookingTime));
                        }
                        dialog.dismiss();
                    }
                });

                btn_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.tv_clear:
                // clearCaches empties Fresco's memory and disk caches. new Handler() binds to the
                // main looper, so after 1000 ms the new size is read and shown, and the toast
                // appears, on the UI thread.
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearCaches();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCachSize();
                        ShowMessage.TostMsg("清除成功");
                    }
                }, 1000);

                break;
            case R.id.tv_version:
                requestUpdata();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean handleMessage(Message msg) {

        // Messages are handled only when the base class accepts them. The method returns false
        // whatever happens.
        if (super.handleMessage(msg)) {
            switch (msg.what) {
                // Code 2 is the reply to requestUpdata. A reply whose text lacks the exact
                // substring "code":0 is dropped without a toast.
                case 2:
                    if (isResultSuccess(msg.arg1)) {
                        String info_str = msg.obj.toString();
                        if (info_str.contains("\"code\":0")) {
                            try {
                                UpdataInfo  updateInfo = ParseUtil.JsonToBean(info_str, UpdataInfo.class);
                                // Both codes are compared as ints. With a server "12" and a local
                                // 11 an update is offered, and with equal or lower codes the user
                                // is told they are up to date. A non-numeric or null code throws,
                                // and the catch shows the failure toast.
                                if(Integer.parseInt(updateInfo.getVersionCode())> Constants.versionCode){

                                    // The message comes from a string resource unless the server
                                    // sends non-empty update text.
                                    String message = getString(R.string.update_message);
                                    if (!TextUtils.isEmpty(updateInfo.getUpdate())) {
                                        message = updateInfo.getUpdate();
                                    }
                                    if (updateInfo.getForce()) { // true 强制更新
                                        // The dialog is not shown here but through a new handler
                                        // message. Its obj is {url, message}, and cases 7 and 8
                                        // read index 0 as the download URL and index 1 as the
                                        // dialog text.
                                        Message msg1 = new Message();
                                        msg1.what = UPDATE_MAST_HANDLE;
                                        msg1.obj =  new String[]{updateInfo.getUrl(),message};
                                        handler.sendMessage(msg1);

                                    } else {  // false 可以不更新
                                        Message msg2 = new Message();
                                        msg2.what = UPDATE_SELECT_HANDLE;
                                        msg2.obj =  new String[]{updateInfo.getUrl(),message};

                                        handler.sendMessage(msg2);

                                    }

                                }else{
                                    ShowMessage.TostMsg("当前版本已经是最新版本!");
                                }
                            } catch (Exception e) {
                                MyLog.Logd(UpdataInfo.class.getName(), e.getMessage());
                                ShowMessage.TostMsg("检查更新失败");
                            }
                        }
                    }
                    break;
                case  UPDATE_SELECT_HANDLE:
                    if (msg.obj != null) {
                        final String[] str = (String[]) msg.obj;
                        // Because the dialog cannot be cancelled, only its buttons close it. OK
                        // opens UpdateActivity with which_update=1 and the URL and finishes this
                        // screen, and cancel keeps the user here.
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.update_title)
                                .setMessage(str[1])
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent updateIntent = new Intent();
                                        updateIntent.setClass(SettingActivity.this, UpdateActivity.class);
                                        updateIntent.putExtra("which_update",1);
                                        updateIntent.putExtra("updateFile", str[0]);
                                        startActivity(updateIntent);
                                        finish();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).setCancelable(false).show();
                    }

                    break;
                case UPDATE_MAST_HANDLE:
                    if (msg.obj != null) {
                        final String[] str = (String[]) msg.obj;

                        // The mandatory dialog has only an OK button and cannot be cancelled. It
                        // passes which_update=0, unlike the optional path.
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.update_title)
                                .setMessage(str[1])
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent updateIntent = new Intent();
                                        updateIntent.setClass(SettingActivity.this, UpdateActivity.class);
                                        updateIntent.putExtra("which_update",0);
                                        updateIntent.putExtra("updateFile", str[0]);
                                        startActivity(updateIntent);
                                        finish();
                                    }
                                }).setCancelable(false).show();
                    }
                    break;
            }
        }
        return false;
    }

    private void initView() {
        topView.setCenterText("设置");
        // The top bar's left button pops this panel through PanelManage.
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
        lixian_switch.setOnClickListener(this);
        zidong_switch.setOnClickListener(this);
        tongzhi_switch.setOnClickListener(this);
        tuisong_switch.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        // The cache size is shown as soon as the screen opens.
        setCachSize();
        tv_version.setOnClickListener(this);
        tv_appointment.setOnClickListener(this);
        // Same rule as the dialog: 0 gives the on-time label, and any other value gives the
        // five-minute label.
        if(Constants.bookingTime == 0){
            tv_appointment.setText("准点提醒");
        }else{
            tv_appointment.setText("提前5分钟");
        }
        // The switches start from the static flags.
        lixian_switch.setSelected(Constants.isSwitchOn_lixian);
        zidong_switch.setSelected(Constants.isSwitchOn_zidong);
        tongzhi_switch.setSelected(Constants.isSwitchOn_tongzhi);
        tuisong_switch.setSelected(Constants.isSwitchOn_tuisong);
    }
    private void setCachSize() {
        // Only the main disk file cache is measured, not the memory cache. Zero or a negative size
        // shows "0.00B", and any other size is formatted by Util.LongToKB.
        long cachSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        if(cachSize<=0){
            tv_clear.setText("0.00B");
        }else{
            String  mCatch = Util.LongToKB(cachSize);
            tv_clear.setText(mCatch);
        }
    }

    private void requestUpdata() {
        String mAppID = "YOUR_APP_ID";
        // The XML body is posted with request code 2, so the reply comes back to handleMessage
        // case 2. addRequestCall registers the call under that same code.
        String xmlBody = RequestParserXml.requestUpdata(mAppID);
        RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://update.example:8090/app/update", xmlBody, 2);
        addRequestCall(2, call);
    }

}
