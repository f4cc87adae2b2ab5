/*
 * Decides whether a video is played or downloaded over the free-flow route and, if so, swaps its
 * URL for a signed free-flow URL before calling the subclass's startPlay. Activation status for
 * the normal and unlimited plans is cached in SharedPreferences as ints, and the two Observables
 * at the end refresh or produce those values from the server. freeFlowUserShowOrderDialog is the
 * entry point. It checks connectivity, then either requests a converted URL through
 * convertFreeFlowUrl, whose callback calls startPlay with a tip string, or uses the original URL,
 * possibly after an order dialog for downloads. Subclasses supply startPlay and may override the
 * freeFlow and showDialog hooks.
 */
package com.nornezo.promotionapp.changshi;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Toast;

import com.nornezo.authcode.MD5;
import com.nornezo.platform.apn.ApnUtils;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.utils.TANetWorkUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import it.sauronsoftware.DESUtil;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;

public abstract class FreeFlowPlay {


    /**
     * In download mode the order dialog is shown instead of playing at once, and the download tip
     * strings are chosen.
     */
    private boolean isDownload;
    private static final String TAG_FREE_FLOW_PLAY = "tag_free_flow_play";

    public FreeFlowPlay() {
    }

    public FreeFlowPlay(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * Read only when the context is a Service: while false, no dialog is shown for a Service
     * context.
     */
    private boolean mIsActivityDialog;

    /**
     * Static, so at most one order dialog from any instance is up at a time. It is set when a
     * dialog is shown and cleared by that dialog's dismiss listener.
     */
    private static boolean isShowDialog = false;

    /**
     * 常识号查询状态０:未订购 1:订购 2:取消
     */
    public static final int ORDER_STATUS_NO_ORDER = 0;
    public static final int ORDER_STATUS_ORDER = 1;
    public static final int ORDER_STATUS_CANCEL = 2;


    /**
     * Returns 0 when nothing has been stored yet. getNormalChangshiActiveAscy writes the server's
     * status here.
     */
    public static int getsChangShiActiveStatus(Context context) {
        return SharedPreferencesUtils.getInstance(context).getInt("normal_changshi_activie", 0);
    }

    public static void setsChangShiActiveStatus(Context context, int sChangShiActiveStatus) {
        SharedPreferencesUtils.getInstance(context).put("normal_changshi_activie", sChangShiActiveStatus);
    }

    public static int getsUnlimitedChangShiActiveStatus(Context context) {
        return SharedPreferencesUtils.getInstance(context).getInt("unlimited_changshi_activie"
                , 0);
    }

    public static void setsUnlimitedChangShiActiveStatus(Context context, int sUnlimitedChangShiActiveStatus) {
        SharedPreferencesUtils.getInstance(context).put("unlimited_changshi_activie", sUnlimitedChangShiActiveStatus);
    }


    /**
     * @return true 为已经激活
     */
    public static boolean isChangShiActive(Context context) {
        // Stored values 1 and 2 both return true; 0 or any other value returns false.
        return getsChangShiActiveStatus(context) == 1 || getsChangShiActiveStatus(context) == 2;
    }

    /**
     * 为无限流常识已经激活
     */
    public static boolean isUnlimitedChangShiActive(Context context) {
        return getsUnlimitedChangShiActiveStatus(context) == 1 ||
                getsUnlimitedChangShiActiveStatus(context) == 2;
    }


    //是否订购常识免流量
    public static boolean isOrderChangShi(Context context) {
        return isUnlimitedChangShiActive(context) || isChangShiActive(context);
    }


    /**
     * @return true 为可以常识免流量
     */
    public static boolean isCanFreeFlowPlay(Context context) {
        // All must hold: stored order info with a non-empty pncode, an IntenetUtil network type of
        // 2, 3 or 4, ApnUtils reporting a 3G APN, and either plan active.
        OrderInfoModel orderInfoModel = SharedPreferencesUtils.getInstance(context).getOrderInfo();
        int intenetType = IntenetUtil.getNetworkType(context);
        return orderInfoModel != null && !android.text.TextUtils.isEmpty(orderInfoModel.getPncode()) && (2 == intenetType || 3 == intenetType || 4 == intenetType)
                && (ApnUtils.is3gNet(context))
                && (isUnlimitedChangShiActive(context) || isChangShiActive(context));
    }


    /**
     * 判断当前是否可以常识免流量,这里判断无线流的逻辑是，有无限流的情况下就免流量
     * 有常识单视频H.265情况下需要判断是否订购无限流
     */
    public static boolean isCanFreeFlowPlay(Context context, String bitRateName) {
        OrderInfoModel orderInfoModel = SharedPreferencesUtils.getInstance(context).getOrderInfo();
        int intenetType = IntenetUtil.getNetworkType(context);
        // Same checks as the one-argument overload, except that the normal plan alone does not
        // cover H.265. With only the normal plan active, "H.265" gives false and "MP4" gives true.
        return orderInfoModel != null &&
                !android.text.TextUtils.isEmpty(orderInfoModel.getPncode()) && (2 == intenetType || 3 == intenetType || 4 == intenetType)
                && (ApnUtils.is3gNet(context))
                && (isUnlimitedChangShiActive(context) || (isChangShiActive(context) && !"H.265".equals(bitRateName)));
    }


    public void freeFlowUserShowOrderDialog(Context context, ConvertFreeFlowPrameter prameter) {
        // Passes false so that the free-flow checks run.
        freeFlowUserShowOrderDialog(context, false, prameter);
    }

    private Dialog orderDialog;

    /**
     * 常识免流量用户调用，参数为true时不走免流量转换，直接下载提示或播放
     *
     * @param context
     */
    public void freeFlowUserShowOrderDialog(final Context context, boolean isActivityDialog, final ConvertFreeFlowPrameter prameter) {
        // With no network at all, a loading-error toast is shown and nothing starts.
        if (!TANetWorkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.data_loading_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // The free-flow route is taken only when the caller did not force the direct route and the
        // device qualifies.
        if (isActivityDialog == false && isCanFreeFlowPlay(context)) {
            // H.265 without the unlimited plan is not free. The hook is told false, then a
            // download shows the order dialog and playback starts the original URL with no tip.
            if ("H.265".equals(prameter.bitrate) && !FreeFlowPlay.isUnlimitedChangShiActive(context)) {
                freeFlow(false);
                if (isDownload) {
                    showDownloadOrderDialog(context, prameter);
                } else {
                    startPlay(0, prameter.toolsPlayUrl, prameter);
                }
            } else {
                // Conversion is asynchronous: freeFlow(true) fires right after the request is
                // queued, before playFreeCallBack receives the converted URL.
                FreeFlowPlay.convertFreeFlowUrl(context, prameter.toolsPlayUrl, prameter.fileName, prameter.categoryTypeName, playFreeCallBack(context, prameter));
                freeFlow(true);
            }
        } else {
            // On the direct route, a download off Wi-Fi gets the order dialog first. Otherwise the
            // original URL starts with resId 0, meaning no tip.
            if (!TANetWorkUtil.isWifiConnected(context) && isDownload) {
                showDownloadOrderDialog(context, prameter);
            } else {
                startPlay(0, prameter.toolsPlayUrl, prameter);
            }
        }
    }

    private void showDownloadOrderDialog(final Context context, final ConvertFreeFlowPrameter converFreeFlowPrameter) {
        // Returns without doing anything for null input, or for a Service context unless
        // mIsActivityDialog is set, because the dialog is built on an Activity.
        if (context == null) return;
        if (converFreeFlowPrameter == null) return;
        if ((context instanceof Service))
            if (mIsActivityDialog == false)
                return;
        // The dialog is built once per instance and reused. Its continue button starts the
        // original URL with no tip.
        if (orderDialog == null) {
            orderDialog = FreeFlowUtils.showOrderDialog((Activity)context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPlay(0, converFreeFlowPrameter.toolsPlayUrl, converFreeFlowPrameter);
                }
            });
        }
        // Shows only if this dialog is not already visible, the activity is not finishing, and no
        // instance has a dialog up. showDialog() is the subclass hook for that moment.
        if (!orderDialog.isShowing() && !((Activity) context).isFinishing() && !FreeFlowPlay.isShowDialog) {
            FreeFlowPlay.isShowDialog = true;
            orderDialog.show();
            showDialog();
        }
        // The listener is set again on every call, so any dismissal clears the shared flag.
        orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                FreeFlowPlay.isShowDialog = false;
            }
        });
    }

    protected void freeFlow(boolean isFreeFlow) {
    }


    protected void showDialog() {
    }


    public static synchronized Call convertFreeFlowUrl(Context context, String play_url, String fileName, String name, final HttpCallBack t) {

        String tag1 = TextUtils.base64AndUrlEncodeContent(name);
        String videoname = TextUtils.base64AndUrlEncodeContent(fileName);
        String userid = null;
        try {
            OrderInfoModel orderInfoModel = SharedPreferencesUtils.getInstance(context).getOrderInfo();
            // If no order info is stored or decryption throws, userid stays null and StringBuilder
            // appends it as the text "null".
            userid = DESUtil.decrypt(orderInfoModel.getPncode(), "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userip = DeviceUtil.getLocalIpAddress();
        String apptype = "app";
        String spid = "22141";
        String portalid = "500";
        String preview = "1";
        String pid = "8031006300";
        String spip = "";
        String spport = "80";
        String file_name = "";
        try {
            URL aURL = new URL(play_url);
            spip = aURL.getHost();
            int temp = aURL.getPort();
            if (temp != -1) {
                spport = String.valueOf(temp);
            }
            // getFile keeps any query part, so a query on play_url becomes part of file_name and
            // of the signed path. One leading slash is then removed.
            file_name = aURL.getFile();
            if (file_name.indexOf("/") == 0) {
                file_name = file_name.substring(1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        StringBuilder urlPlayString = new StringBuilder();
        urlPlayString.append("&").append("tag1").append("=").append(tag1);//自定义营销信息
        urlPlayString.append("&").append("videoname").append("=").append(videoname);
        urlPlayString.append("&").append("apptype").append("=").append(apptype);//app 标准站点，cp 合作站点
        urlPlayString.append("&").append("userid").append("=").append(userid);//⽤户身份
        urlPlayString.append("&").append("userip").append("=").append(userip);//⽤户 IP 地址
        urlPlayString.append("&").append("spid").append("=").append(spid);//分配给 CP 的标识
        urlPlayString.append("&").append("pid").append("=").append(pid);
        urlPlayString.append("&").append("preview").append("=").append(preview);//是否试⽤：1 为试⽤，0 为正式
        urlPlayString.append("&").append("portalid").append("=").append(portalid);
        urlPlayString.append("&").append("spip").append("=").append(spip);
        urlPlayString.append("&").append("spport").append("=").append(spport);

        // Copy of the parameters taken before the secret is appended. Only this copy goes into the
        // final URL, so the secret appears only inside the hash.
        String urlString = urlPlayString.toString();

        // spkey = md5("if5ax/" + 文件路径 + 参数 + 密钥)
        urlPlayString.append("YOUR_SP_KEY_SECRET");
        // For file_name "a/b.mp4" the hashed text is "if5ax/a/b.mp4&tag1=...&spport=80" followed
        // by the secret.
        String cryptUrlString = MD5.getMD5("if5ax/" + file_name + urlPlayString.toString());

        urlPlayString = null;
        urlPlayString = new StringBuilder();
        urlPlayString.append(UrlConstants.UNICOM_PLAY_URL)
                .append(file_name)//服务URL路径+片源地址
                .append(urlString)//其他参数
                .append("&spkey=").append(cryptUrlString);//加密字段

        return ApiService.simpleGetCall(urlPlayString.toString(), t);
    }

    /**
     * On success, the response's url field is the converted address. An empty url or any failure
     * shows a retry toast instead of playing.
     */
    private HttpCallBack playFreeCallBack(final Context context, final ConvertFreeFlowPrameter prameter) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(HttpResponse result) {
                String video_url = result.getUrl();
                if (android.text.TextUtils.isEmpty(video_url)) {
                    getFreeFlowUrlFail();
                } else {
                    Integer isvideo = result.getIsvideo();
                    // Only isvideo 1 continues. The tip follows the active plan, with unlimited
                    // checked first, and downloads use the unlimited download tip under either
                    // plan. If neither plan is active at that moment, nothing starts.
                    if (isvideo == 1) {
                        if (FreeFlowPlay.isUnlimitedChangShiActive(context)) {
                            if (isDownload) {
                                startPlay(R.string.changshi_unlimited_start_free_flow_download_tip, video_url, prameter);
                            } else {
                                startPlay(R.string.changshi_unlimited_start_free_flow_play_tip, video_url, prameter);
                            }
                        } else if (FreeFlowPlay.isChangShiActive(context)) {
                            if (isDownload) {
                                startPlay(R.string.changshi_unlimited_start_free_flow_download_tip, video_url, prameter);
                            } else {
                                startPlay(R.string.changshi_start_free_flow_play_tip, video_url, prameter);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String err_msg) {
                getFreeFlowUrlFail();
            }

            private void getFreeFlowUrlFail() {
                Toast.makeText(context, "网络环境较差，获取免流量套餐信息失败，建议您稍后重试。", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Receives a tip string resource or 0 for none, the URL to use (converted or original), and
     * the caller's parameters.
     */
    public abstract void startPlay(final @StringRes int resId, final String toolsPlayUrl, final ConvertFreeFlowPrameter prameter);

    /**
     * Input to the play/download decision. bitrate selects the H.265 rule, toolsPlayUrl is
     * converted or played as is, and fileName and categoryTypeName become the videoname and tag1
     * parameters.
     */
    public static class ConvertFreeFlowPrameter {

        public String bitrate;//视频码率 H265 MP4 就判断
        public String toolsPlayUrl;//播放地址
        public String fileName;
        public String categoryTypeName;//视频所属二级分类，事例：育儿指导
        public String originalUrl; //原始的视频地址
    }

    /**
     * Queries activation on an IO thread and caches the returned status. spid "1112" updates the
     * normal-plan value and any other spid the unlimited one. The emitted int is read back from
     * preferences, and a non-numeric status makes the map throw, which reaches subscribers as an
     * error.
     */
    public static Observable<Integer> getNormalChangshiActiveAscy(String pnCode, final String spid) {
        return FreeFlowNetUtil.getQueryActive(pnCode, spid).subscribeOn(Schedulers.io()).map(new Function<HttpResponse, Integer>() {
            @Override
            public Integer apply(@NonNull HttpResponse httpResponse) throws Exception {
                if ("1112".equals(spid)) {
                    setsChangShiActiveStatus(MyApplication.context, Integer.valueOf(httpResponse.status));
                    return getsChangShiActiveStatus(MyApplication.context);
                } else {
                    setsUnlimitedChangShiActiveStatus(MyApplication.context, Integer.valueOf(httpResponse.status));
                    return getsUnlimitedChangShiActiveStatus(MyApplication.context);
                }
            }
        });
    }


    /**
     * Runs activation, not a query, and emits the server's resultcode as an int without writing to
     * preferences. For an empty pncode it completes with no value.
     */
    public static Observable<Integer> getNormalChangShiActive(String pnCode, final String spid) {
        return FreeFlowNetUtil.getActivieAscy(pnCode, spid).subscribeOn(Schedulers.io()).map(new Function<HttpResponse, Integer>() {
            @Override
            public Integer apply(@NonNull HttpResponse httpResponse) throws Exception {
                return Integer.valueOf(httpResponse.resultcode);
            }
        });
    }

}
