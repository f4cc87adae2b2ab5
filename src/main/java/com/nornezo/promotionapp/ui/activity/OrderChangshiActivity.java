/*
 * Runs a screen that activates a free-flow video service for a phone number. The user enters a
 * number, asks for an SMS code, and then submits the code. The number is DES-encrypted and sent
 * with the code. A returned user id is stored through FreeFlowDataUtil, and an RxJava chain then
 * activates the service for the spid given in the launching intent. Its result updates the views
 * and the status stored for that spid. netFlag marks the service as already active, and onDestroy
 * cancels the countdown, both HTTP calls and the activation subscription.
 */
package com.nornezo.promotionapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.changshi.ApiService;
import com.nornezo.promotionapp.changshi.FreeFlowDataUtil;
import com.nornezo.promotionapp.changshi.FreeFlowPlay;
import com.nornezo.promotionapp.changshi.FreeFlowUtils;
import com.nornezo.promotionapp.changshi.HttpCallBack;
import com.nornezo.promotionapp.changshi.HttpResponse;
import com.nornezo.promotionapp.changshi.OrderInfoModel;
import com.nornezo.promotionapp.changshi.SharedPreferencesUtils;
import com.nornezo.promotionapp.changshi.UrlConstants;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.MyProgressDialog;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.utils.NetWork;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import it.sauronsoftware.DESUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class OrderChangshiActivity extends RootActivity implements View.OnClickListener {
    private TopView topView;
    private EditText etPhone;
    private EditText etCode;
    private Button btnGetCode;
    private Button btnActive;
    private Button orderBtn;
    private Button button_switch_phone_number_active;
    private TextView textView_phone_num;
    private LinearLayout linearLayoutActive, ll_sms_jihuo;
    private TextView tv_unicom_content;
    /**
     * Number from the last code submission. getSMSPNCode sets it and pnCodeCallback saves it once
     * a user id comes back. getCode reads the field into its own local, so asking for a code
     * leaves it unchanged.
     */
    String phoneNum;
    /**
     * Intent extra read by onNewIntent; its value is NOT_ORDER, HAS_ORDER or HAS_CANCEL_ORDER, and
     * it picks which toast or dialog is shown.
     */
    public static final String TYPE = "type";
    public static final String SPID = "spid";
    public static final int NOT_ORDER = 0;
    public static final int HAS_ORDER = 1;
    public static final int HAS_CANCEL_ORDER = 2;
    /**
     * Service id from the launching intent. Only "1112" and "1152" get their own title and a
     * stored active status that is read and written; any other value, null included, gets the
     * generic title and never shows as already active.
     */
    private String spid;
    /**
     * True once the service is known to be active, either from stored state in initView or after a
     * successful activation. While it is set, the order button only shows a toast instead of
     * opening the SMS form.
     */
    private boolean netFlag;
    /**
     * Handles to the pending requests and the activation subscription, kept so onDestroy can
     * cancel them.
     */
    private Call mCall;
    private Call mSmsCall;
    private Disposable mActiveDisposable;
    /**
     * Stored order info read in pnCodeCallback before the new user id and number are saved.
     * activeFail passes it back to putOrderInfo when activation is rejected.
     */
    private OrderInfoModel orderInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changhsi_order);
        // getStringExtra gives null when the extra is absent. Every spid check compares a literal
        // with equals, so a null spid just falls to the default branches.
        spid = getIntent().getStringExtra(SPID);
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would keep writing to btnGetCode after the screen is gone.
        countDownTimer.cancel();
        // Each handle is cancelled only if it exists and is still live, so a screen closed before
        // any request is sent skips these steps.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
        if (mSmsCall != null && !mSmsCall.isCanceled()) {
            mSmsCall.cancel();
        }
        if (mActiveDisposable != null && !mActiveDisposable.isDisposed()) {
            mActiveDisposable.dispose();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The -1 default matches no case, so an intent without TYPE shows nothing.
        switch (intent.getIntExtra(TYPE, -1)) {
            case NOT_ORDER:
                Toast.makeText(this, R.string.order_success, Toast.LENGTH_LONG).show();
                break;
            case HAS_ORDER:
                FreeFlowUtils.showUseFreeFlowDialog(this);
                break;
            case HAS_CANCEL_ORDER:
                Toast.makeText(this, "退订成功!", Toast.LENGTH_SHORT).show();
                FreeFlowUtils.showOverTimeOrderDialog(this);
                break;
        }
    }

    /**
     * Counts 60 seconds in 1000 ms ticks. The label shows whole seconds by integer division, so
     * 59500 ms left reads 59. onFinish turns back on the button that getCode disabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            btnGetCode.setEnabled(true);
            btnGetCode.setBackgroundResource(R.drawable.btn_login_selector);
            btnGetCode.setText(R.string.login_get_validate_code);
        }
    };

    private void initView() {
        topView = findViewById(R.id.topView);
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // The left button of the top bar pops this panel through PanelManage.
                PanelManage.getInstance().PopView(null);
            }
        });

        textView_phone_num = findViewById(R.id.textView_phone_num);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        btnGetCode = findViewById(R.id.btnGetCode);
        orderBtn = findViewById(R.id.btnOrder);
        button_switch_phone_number_active = findViewById(R.id.button_switch_phone_number_active);
        linearLayoutActive = (LinearLayout) findViewById(R.id.linearLayout_active);
        ll_sms_jihuo = (LinearLayout) findViewById(R.id.ll_sms_jihuo);
        btnActive = findViewById(R.id.btnActive);
        tv_unicom_content = (TextView) findViewById(R.id.uincom_content_txt);
        // Picks the title by spid: standard-definition, unlimited, or generic.
        if ("1112".equals(spid)) {
            topView.setCenterText("联通标清畅视业务激活");
        } else if ("1152".equals(spid)) {
            topView.setCenterText("联通无限畅视业务激活");
        } else {
            topView.setCenterText("联通畅视业务激活");
        }
        tv_unicom_content.setText("尊敬的联通用户，通过您定制的套餐，可以免费尊享联通畅视服务，免流量费观看畅视联盟合作伙伴内视频，点击下方按钮激活畅视业务！");
        String descTitle = "联通畅视业务服务说明";
        // HTML paragraphs that Html.fromHtml renders below. The empty trailing paragraphs only add
        // blank space at the end.
        String desc = "<p>1、“联通畅视”2017年5月17日-9月30日公测体验，体验期间资费0元/月。申请开通体验成功，24小时后生效，退订后依然可使用到本月底，次月不再享受公测权益。</p>" +
                "<p>2、联通2G/3G/4G手机用户可申请公测体验，不含3G 预付费20元卡、不含2I2C卡（即天王卡 大宝卡 小宝卡 畅淘卡 大神卡 小神卡 女神卡 大招卡 小招卡 大V卡 V+卡 金V卡 V卡（停售） 大映卡 小映卡 22卡 33卡 小电视卡 大美卡 小美卡 蜂王卡 蜂鸟卡 大饿卡 小饿卡 懂我卡plus 懂我卡 招联牛卡 钻石卡 金卡 银卡），副卡、上网卡、流量随意享套餐、辽宁省自动升档流量包用户不能参与，共享成员用户、融合共享成员、合约续约、2G/3G转4G业务办理时及用户存在次月生效产品时不能申请公测体验。</p>" +
                "<p>3、畅视暂包括沃视频、乐视视频、BesTV、华数TV共4个视频客户端，联通有权对畅视公测产品进行增加或减少。</p>" +
                "<p>4、由于手机终端、第三方软件等问题导致某用户无法免流量，联通有权单方面终止畅视服务体验资格。由于用户使用不当或不可知原因导致免流量失败，联通只负责处理未免流量部分产生的费用或流量。</p>" +
                "<p>5、申请公测体验后，2G/3G/4G网络下观看以上客户端的标清视频时免流量费用，标清外的视频、图片、文字及第三方视频不在免流量范围内。具体免流量内容请注意，以观看时有联通免流量标识为准。</p>" +
                "<p>6、本产品仅支持实际申请公测体验号码使用，且务必使用3GNET接入点访问本产品。请不要安装和使用任何流量监控、上网代理及VPN类软件和插件。在使用本产品过程中，请不要频繁在WIFI环境与3G/4G环境间进行切换，可能会引起免流量策略失效而产生高额流量费用。</p>" +
                "<p>7、本产品限全国免流使用，不支持港、澳、台地区及国际漫游。</p>" +
                "<p>8、本产品的流量额度最高可使用到每月上网流量封顶值，且与其他上网功能产生的流量共享封顶值。3G用户15GB封顶，4G用户40GB封顶。如封顶值15GB，其它应用产生3GB，本产品最多可使用12GB。申请解除流量封顶的用户请不要超封顶值使用本产品，避免产生高额流量费或当月再也无法使用上网功能。</p>" +
                "<p></p>" +
                "<p></p>" +
                "<p></p>";
        TextView textViewDescTitle = findViewById(R.id.textView_unicom_desc_title);
        TextView textViewDesc = findViewById(R.id.textView_unicom_desc);
        textViewDescTitle.setText(Html.fromHtml(descTitle));
        textViewDesc.setText(Html.fromHtml(desc));
        // Counts as active only when the stored flag matches this screen's spid. In that case the
        // intro text, button label, current number and switch-number button are set up as after a
        // successful activation.
        if ((FreeFlowPlay.isChangShiActive(this) && "1112".equals(spid)) || (FreeFlowPlay.isUnlimitedChangShiActive(this) && "1152".equals(spid))) {
            tv_unicom_content.setText(R.string.changshi_active_success);
            netFlag = true;
            orderBtn.setText("已激活");
            button_switch_phone_number_active.setVisibility(View.VISIBLE);
            OrderInfoModel orderInfoModel = SharedPreferencesUtils.getInstance(this).getOrderInfo();
            tv_unicom_content.setText("尊敬的联通用户" + orderInfoModel.getPhoneNum() + ",您已成功激活联通畅视业务，免流量费观看视频联盟合作伙伴内视频，即刻开启您的畅视之旅吧！");
            textView_phone_num.setText("当前激活号码：" + orderInfoModel.getPhoneNum());
            textView_phone_num.setVisibility(View.VISIBLE);
        }
        // Stored status 2 changes the label to the monthly-valid text. activeChangShi saves 2 in
        // the same way when the second stage returns 2.
        if ((FreeFlowPlay.getsChangShiActiveStatus(this) == 2 && "1112".equals(spid)) || (FreeFlowPlay.getsUnlimitedChangShiActiveStatus(this) == 2 && "1152".equals(spid))) {
            orderBtn.setText("本月有效");
        }
    }

    private void setListener() {
        orderBtn.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnActive.setOnClickListener(this);
        button_switch_phone_number_active.setOnClickListener(this);
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key handling to the caller.
        return false;
    }

    @Override
    public int getPanelID() {
        return 29;
    }

    @Override
    public void onClick(View v) {
        // The order button opens the SMS form only while netFlag is false. The switch-number
        // button always opens it, so an active user can activate a different number.
        switch (v.getId()) {
            case R.id.btnGetCode:
                getCode();
                break;
            case R.id.btnActive:
                getSMSPNCode();
                break;
            case R.id.btnOrder:  //申请激活按钮
                if (netFlag) {
                    Toast.makeText(this, "该业务已经激活，可以正常使用。", Toast.LENGTH_LONG).show();
                } else {
                    ll_sms_jihuo.setVisibility(View.VISIBLE);
                    linearLayoutActive.setVisibility(View.GONE);
                    tv_unicom_content.setVisibility(View.GONE);
                }
                break;
            case R.id.button_switch_phone_number_active:
                ll_sms_jihuo.setVisibility(View.VISIBLE);
                linearLayoutActive.setVisibility(View.GONE);
                tv_unicom_content.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void getCode() {
        // Checks run in order: empty, then format, then network. Only input that passes all three
        // disables the button and sends the request.
        String phoneNum = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!Tools.isMobileNO(phoneNum)) {//手机号格式检测
            Toast.makeText(this, "您输入的手机号码不对,请重新输入!", Toast.LENGTH_LONG).show();
        } else {
            if (!NetWork.isNetworkAvailable(OrderChangshiActivity.this)) {
                Toast.makeText(this, "网络不给力哦!", Toast.LENGTH_SHORT).show();
                return;
            }

            btnGetCode.setEnabled(false);
            btnGetCode.setBackgroundResource(R.drawable.btn_login_disable);
            // The countdown starts before the request is sent, so the button stays disabled for
            // the full 60 seconds whether or not the SMS request succeeds.
            countDownTimer.start();
            sendSMS(OrderChangshiActivity.this, phoneNum);
        }
    }

    private void getSMSPNCode() {
        // The field is set before any check, so even a rejected entry replaces it. Only the
        // success path in pnCodeCallback reads it later.
        phoneNum = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else if (!Tools.isMobileNO(phoneNum)) {//手机号格式检测
            Toast.makeText(this, "您输入的手机号码不对,请重新输入!", Toast.LENGTH_LONG).show();
        } else {
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
            } else if (code.length() < 6) { //短信验证码至少六位
                Toast.makeText(this, "验证码不对,请重新输入!", Toast.LENGTH_SHORT).show();
            } else {
                if (!NetWork.isNetworkAvailable(OrderChangshiActivity.this)) {
                    Toast.makeText(this, getString(R.string.data_loading_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                requestPNCode(phoneNum, code);
            }
        }
    }


    private void requestPNCode(final String phone, final String vcode) {
        // If encryption throws, the stack trace is printed and the request still goes out, with no
        // userid entry.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("cpid", "huashu");
        try {
            String userid = DESUtil.encrypt(phone, "DES_KEY_PLACEHOLDER");
            paramsMap.put("userid", userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("vcode", vcode);
        paramsMap.put("apptype", "2");
        mCall = ApiService.getCall(UrlConstants.SMS_NUMBER_URL, paramsMap, pnCodeCallback);
    }

    /**
     * onStart shows the progress dialog and disables btnActive, and onFinish enables it again. On
     * success the dialog stays open through activation; activeChangShi closes it on every path.
     */
    HttpCallBack pnCodeCallback = new HttpCallBack() {
        @Override
        public void onStart() {
            super.onStart();
            MyProgressDialog.display(OrderChangshiActivity.this);
            btnActive.setEnabled(false);
        }

        @Override
        public void onSuccess(HttpResponse result) {
            String errorinfo = result.getErrorinfo();
            // Success needs both an empty errorinfo and a non-empty userid. A missing userid means
            // a wrong code, while any errorinfo shows the generic failure tip.
            if (TextUtils.isEmpty(errorinfo)) {
                String userId = result.getUserid();
                if (!TextUtils.isEmpty(userId)) {
                    // Read before updatePnCode and updatePhoneNum run, so activeFail has the
                    // earlier info to store back.
                    orderInfoModel = SharedPreferencesUtils.getInstance(getApplicationContext()).getOrderInfo();
                    FreeFlowDataUtil.updatePnCode(OrderChangshiActivity.this, userId);
                    FreeFlowDataUtil.updatePhoneNum(getApplicationContext(), phoneNum);
                    // Passes true so the screen finishes after a successful activation.
                    active(true, userId);
                } else {
                    MyProgressDialog.closeDialog();
                    Toast.makeText(OrderChangshiActivity.this, "验证码输入错误请重试！", Toast.LENGTH_SHORT).show();
                }
            } else {
                MyProgressDialog.closeDialog();
                getPnCodeFailedTip();
            }
        }

        @Override
        public void onFailure(String error) {
            MyProgressDialog.closeDialog();
            getPnCodeFailedTip();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            btnActive.setEnabled(true);
        }
    };

    public void sendSMS(Context context, final String phone) {
        // Builds the same parameters as requestPNCode but without vcode. The call handle goes into
        // mSmsCall, not mCall.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("cpid", "huashu");
        try {
            String userId = DESUtil.encrypt(phone, "DES_KEY_PLACEHOLDER");
            paramsMap.put("userid", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("apptype", "2");
        mSmsCall = ApiService.getCall(UrlConstants.SEND_SMS_URL, paramsMap, smsCallback);
    }

    /**
     * Has no onStart override, so no progress dialog appears while the code is being requested.
     * The countdown alone limits resends.
     */
    HttpCallBack smsCallback = new HttpCallBack() {
        @Override
        public void onSuccess(HttpResponse result) {
            String errorinfo = result.getErrorinfo();
            if (TextUtils.isEmpty(errorinfo)) {
                result.getRemaintime();
                Toast.makeText(OrderChangshiActivity.this, "发送成功,请稍后!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OrderChangshiActivity.this, "验证码获取失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(String error) {
            // A call already cancelled, for example by onDestroy, returns here without a toast.
            if (mSmsCall != null && mSmsCall.isCanceled()) {
                return;
            }
            Toast.makeText(OrderChangshiActivity.this, "验证码获取失败,请重试!", Toast.LENGTH_SHORT).show();
        }
    };


    private void activeChangShi(final boolean isFinishActivity, final String pncode) {
        // Reads stored info again and stops with a failure tip if it or its pncode is missing. The
        // first stage uses this stored pncode, while the second stage uses the pncode argument.
        OrderInfoModel orderInfoModel = SharedPreferencesUtils.getInstance(getApplicationContext()).getOrderInfo();
        if (orderInfoModel == null || TextUtils.isEmpty(orderInfoModel.getPncode())) {
            MyProgressDialog.closeDialog();
            activeFailedTip();
            return;
        }
        // Runs two stages. If the first emits 1, flatMap switches to the second call; any other
        // value becomes ActiveFailException. Work runs on the io scheduler and results arrive on
        // the main thread, so the views can be updated directly.
        mActiveDisposable = FreeFlowPlay.getNormalChangShiActive(orderInfoModel.pncode, spid).flatMap(new Function<Integer, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull Integer integer) throws Exception {
                if (integer == 1) {
                    return FreeFlowPlay.getNormalChangshiActiveAscy(pncode, spid);
                } else {
                    return Observable.error(new ActiveFailException());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                MyProgressDialog.closeDialog();
                // Both 1 and 2 count as success. 1 labels the button as active and 2 as valid this
                // month. Any other value from the second stage is handled like a rejection. For
                // example, first stage 1 then second stage 0 restores the intro layout and shows
                // the failure tip.
                if (integer == 1 || integer == 2) {
                    Toast.makeText(OrderChangshiActivity.this, R.string.changshi_active_success, Toast.LENGTH_LONG).show();
                    tv_unicom_content.setText(R.string.changshi_active_success);
                    // Reads stored info again to show the number saved by pnCodeCallback.
                    OrderInfoModel orderInfoModel = SharedPreferencesUtils.getInstance(getApplicationContext()).getOrderInfo();
                    tv_unicom_content.setText("尊敬的联通用户" + orderInfoModel.getPhoneNum() + ",您已成功激活联通畅视业务，免流量费观看视频联盟合作伙伴内视频，即刻开启您的畅视之旅吧！");
                    netFlag = true;
                    if (integer == 1) {
                        orderBtn.setText("已激活");
                    } else {
                        orderBtn.setText("本月有效");
                    }
                    button_switch_phone_number_active.setVisibility(View.VISIBLE);
                    textView_phone_num.setText("当前激活号码：" + orderInfoModel.getPhoneNum());
                    textView_phone_num.setVisibility(View.VISIBLE);
                    // Only the two known spids store a status, so initView can show this state
                    // again on a later visit.
                    if ("1112".equals(spid)) {
                        FreeFlowPlay.setsChangShiActiveStatus(OrderChangshiActivity.this, integer);
                    } else if ("1152".equals(spid)) {
                        FreeFlowPlay.setsUnlimitedChangShiActiveStatus(OrderChangshiActivity.this, integer);
                    }
                    if (isFinishActivity) {
                        finish();
                    }
                } else {
                    activeFail();
                    activeFailedTip();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Only a first-stage rejection restores the intro layout and writes back the saved
                // info. Other errors are only printed. Both paths show the tip and close the
                // dialog.
                if (throwable instanceof ActiveFailException) {
                    activeFail();
                } else {
                    throwable.printStackTrace();
                }
                activeFailedTip();
                MyProgressDialog.closeDialog();
            }
        });
    }

    /**
     * Marker that lets the error consumer tell a first-stage rejection apart from network or other
     * errors.
     */
    private class ActiveFailException extends Exception {
    }

    /**
     * Hides the SMS form, shows the intro layout and text again, and stores the order info
     * captured in pnCodeCallback.
     */
    private void activeFail() {
        ll_sms_jihuo.setVisibility(View.GONE);
        linearLayoutActive.setVisibility(View.VISIBLE);
        tv_unicom_content.setVisibility(View.VISIBLE);
        SharedPreferencesUtils.getInstance(getApplicationContext()).putOrderInfo(orderInfoModel);
    }

    private void activeFailedTip() {
        Toast.makeText(this, R.string.changshi_activie_fail, Toast.LENGTH_LONG).show();
    }

    private void getPnCodeFailedTip() {
        Toast.makeText(this, R.string.changshi_get_pncode_fail, Toast.LENGTH_LONG).show();
    }

    /**
     * Forwards to activeChangShi. pnCodeCallback is the only caller shown, and it always passes
     * true.
     */
    private void active(final boolean isFinishActivity, String pncode) {
        activeChangShi(isFinishActivity, pncode);
    }
}
