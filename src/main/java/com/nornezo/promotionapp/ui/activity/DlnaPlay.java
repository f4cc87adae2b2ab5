/*
 * Plays one URL on a DLNA TV from this screen and mirrors the TV's playback on local controls. On
 * create, the activity reads the URL, title, device id and live flag from the intent, wires the
 * buttons and bars, picks the projection device and sends the URL, with DIDL metadata built from a
 * video item, to the shared TVProjectionPlayer singleton. Results come back through actionResult.
 * A successful URI set triggers play, and a successful play starts a 500 ms position poll through
 * the base class handler. Each successful position reply schedules the next poll, so polling runs
 * as a self-renewing chain while the content is not live.
 */
package com.nornezo.promotionapp.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.dlna.tool.DeviceItem;
import com.nornezo.promotionapp.dlna.tool.TVProjectionPlayer;
import com.nornezo.promotionapp.dlna.tool.profile;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.tvPopupMenu;
import com.nornezo.sdk.utils.MyLog;

import org.teleal.cling.support.contentdirectory.DIDLParser;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.ProtocolInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.TransportState;
import org.teleal.cling.support.model.item.VideoItem;
import org.teleal.common.util.MimeType;

/**
 * Acts as its own listener for the buttons and the volume bar, and as the projection player's
 * callback, so actionResult can update this activity's fields and views directly.
 */
public class DlnaPlay extends RootActivity implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        TVProjectionPlayer.TVProjectionPlayerCallBack {
    enum AMMF_STATE {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYCOMPLETED
    }

    AMMF_STATE m_PlayerState = AMMF_STATE.IDLE;

    private static final String TAG = "Player";

    private static final int MENUID_SCANTVDEVICE = 1000;

    /**
     * Message code for the position poll; every send first removes any queued copy, so at most one
     * poll waits in the handler at a time.
     */
    private static final int MSG_GET_POSITION = 1002;

    private tvPopupMenu mRemoteMenu = null;

    public String m_strURL;
    long m_lDuration = 0;

    @ViewInject(R.id.tvExit)
    TextView tvExit;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @ViewInject(R.id.tvDuration)
    TextView tvDuration;
    @ViewInject(R.id.seekBar)
    SeekBar seekBar;
    @ViewInject(R.id.volumeBar)
    SeekBar volumeBar;
    @ViewInject(R.id.img_play_big)
    ImageView img_play_big;
    @ViewInject(R.id.btnBack)
    ImageView btnBack;

    private int mItemId = 0;
    private boolean isLive = false;
    private String mPlayUrl = "";
    private String mTitleName = "";
    /**
     * Track length in seconds, taken from the first position reply whose duration parses to
     * non-zero; while it is 0, dragging the seek bar always seeks to 0.
     */
    private int duration = 0;
    private int m_lastVolume = 0;

    /**
     * Static and never reset by onCreate, so a new screen starts with whatever value the last one
     * left; the play/pause button decides its action from it.
     */
    public static int playState = -1;
    public static int playEvent = 0;
    public static final int PLAY_STATE_STOP = 1;
    public static final int PLAY_STATE_PAUSE = 3;
    public static final int PLAY_STATE_PLAY = 2;
    public static final int PLAY_STATE_BUFFER = 4;
    public static final int PLAY_STATE_EXIT = 5;
    public static final int PLAY_STATE_ERROR = 6;
    public static final int PLAY_STATE_CONNECTING = 0;
    public static final int PLAY_STATE_NOPLAY = -1;
    public static final int PLAY_STATE_FINISH = 7;
    public static final int PLAY_EVENT_FORWARD = 0;
    public static final int PLAY_EVENT_BACKWARD = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_dlna);

        // Injection fills the @ViewInject fields and getBundle sets the title and isLive, so both
        // must run before initView; startDlna needs mPlayUrl and mItemId from getBundle.
        ViewUtils.inject(this);
        getBundle();
        initView();
        startDlna();
    }

    // RootActivity.onStop drops the pending poll; start it again when the screen returns
    @Override
    protected void onRestart() {
        super.onRestart();
        // Live content is never polled.
        if (!isLive) {
            handler.removeMessages(MSG_GET_POSITION);
            handler.sendEmptyMessageDelayed(MSG_GET_POSITION, 500);
        }
    }

    @Override
    protected void onDestroy() {
        // Detach from the singleton so later results no longer reach this activity's views once it
        // is gone.
        TVProjectionPlayer.getInstance().setCallBack(null);
        super.onDestroy();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 23;
    }

    // Position polling only runs when the base class accepted the message
    @Override
    public boolean handleMessage(Message msg) {
        if (super.handleMessage(msg)) {
            switch (msg.what) {
                case MSG_GET_POSITION:
                    if (!isLive) {
                        // Replies arrive in actionResult as codes 6 and 7; only a successful
                        // code-6 reply schedules the next poll, so a failed reply ends the chain
                        // until play succeeds again or the screen restarts.
                        getPositionInfo();
                        updateTransportInfo();
                    }
                    break;
            }
            return false;
        }
        return false;
    }


    private void getBundle() {
        // With no extras at all, the defaults stay: empty URL and title, device id 0, not live.
        Bundle bd = this.getIntent().getExtras();

        if (bd != null) {
            mPlayUrl = bd.getString("playUrl");
            mTitleName = bd.getString("title");
            mItemId = bd.getInt("DeviceID");
            isLive = bd.getBoolean("isLive");
        }
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        img_play_big.setOnClickListener(this);
        volumeBar.setOnSeekBarChangeListener(this);
        tvTitle.setText(mTitleName);
        // For live content the seek bar is disabled and gets no listener, so it can never call
        // seek.
        if (isLive) {
            seekBar.setEnabled(false);
        } else {
            // Seek only once the user releases the thumb
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekBar.setProgress(seekBar.getProgress());
                    // Progress becomes a fraction of max and is then scaled by duration in
                    // seconds: progress 50 of max 100 with duration 600 gives 0.5 * 600 = 300 s,
                    // which seek sends as 300000 ms.
                    float nCurrent = seekBar.getProgress();
                    float nMax = seekBar.getMax();
                    float seekPoint = nCurrent / nMax;

                    seek(duration * seekPoint);
                }
            });
        }
    }

    // Sends the play URL to the selected TV device
    private void startDlna() {
        // The device found by the intent's id becomes the projection target before any URI is sent
        // to it.
        DeviceItem tvItem = profile.getInstance().getDeviceManage().getItem(mItemId);
        profile.getInstance().getDeviceManage().setProjectionDevice(tvItem);

        VideoItem item = new VideoItem();
        item.setTitle(mTitleName);
        item.setId(mTitleName);
        item.setParentID("1");

        Res res = new Res();
        // The resource value is the URL the TV is told to play; the title, id and parent only
        // shape the metadata.
        res.setValue(mPlayUrl);

        // A default MimeType is used, so no content type is derived from the URL.
        ProtocolInfo protocolInfo = new ProtocolInfo(new MimeType());
        res.setProtocolInfo(protocolInfo);

        item.addResource(res);

        setTVVideoURI(item);
    }

    /**
     * Returns true only when both DIDL generation and setMultimediaURI succeed; startDlna ignores
     * the result.
     */
    private boolean setTVVideoURI(VideoItem videoItem) {
        String tvURI = videoItem.getFirstResource().getValue();

        MyLog.i("tvUri = " + tvURI);

        DIDLContent didl = new DIDLContent();
        didl.addItem(videoItem);
        String metaData = null;
        try {
            DIDLParser parser = new DIDLParser();
            metaData = parser.generate(didl);
        } catch (Exception e) {
            Log.e(profile.TAG, "video get DIDLContent failed:" + e.toString());
            e.printStackTrace();
            return false;
        }

        boolean bret = false;
        // TV mode is switched on before the request; if the request is refused, it is switched
        // back off and no callback stays registered.
        TVProjectionPlayer.getInstance().setTVMode(true);
        if (TVProjectionPlayer.getInstance().setMultimediaURI(tvURI, metaData, 0)) {
            bret = true;
            TVProjectionPlayer.getInstance().setCallBack(this);
        } else {
            TVProjectionPlayer.getInstance().setTVMode(false);
            TVProjectionPlayer.getInstance().setCallBack(null);
        }
        return bret;
    }

    // Converts "hh:mm:ss" to seconds; 0 if it can't be parsed
    private int getSecond(String time) {
        // Example: "01:02:03" gives 3600 + 120 + 3 = 3723. Null input, fewer than three parts or
        // non-numeric parts throw inside the try and yield 0.
        int second = 0;
        try {
            String[] list = time.split(":");
            int Hour = Integer.parseInt(list[0]);
            int Minute = Integer.parseInt(list[1]);
            int SecondS = Integer.parseInt(list[2]);
            second = Hour * 3600 + Minute * 60 + SecondS;
        } catch (Exception e) {
        }
        return second;
    }

    private void getPositionInfo() {
        TVProjectionPlayer.getInstance().getPositionInfo();
    }

    private void updateTransportInfo() {
        TVProjectionPlayer.getInstance().updateTransportInfo();
    }

    private void doPlay() {
        TVProjectionPlayer.getInstance().play();
    }

    private void doPause() {
        TVProjectionPlayer.getInstance().pause();
    }

    /**
     * Stops playback on the TV, clears the global casting flag and leaves the screen, whereas the
     * back button only leaves.
     */
    private void doStop() {
        TVProjectionPlayer.getInstance().stop();
        profile.isCastingNow = false;
        PanelManage.getInstance().PopView(null);
    }

    // curTime is in seconds
    private void seek(float curTime) {
        // Converted to whole milliseconds by truncation, e.g. 2.5 s becomes 2500.
        TVProjectionPlayer.getInstance().seek((int) (curTime * 1000));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the volume; TV mode is set first and the raw progress is sent as
        // the volume value.
        if (fromUser) {
            TVProjectionPlayer.getInstance().setTVMode(true);
            TVProjectionPlayer.getInstance().setVolume(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play_big:
                Log.i(TAG, "playState=" + playState);
                // NOPLAY is handled like playing, so a press before any result arrives sends
                // pause. STOP, ERROR and FINISH resume with play, and other states such as BUFFER
                // or CONNECTING do nothing.
                if (playState == PLAY_STATE_PLAY || playState == PLAY_STATE_NOPLAY) {
                    doPause();
                } else if (playState == PLAY_STATE_PAUSE || playState == PLAY_STATE_STOP || playState == PLAY_STATE_ERROR || playState == PLAY_STATE_FINISH) {
                    doPlay();
                }
                break;
            case R.id.btnBack:
                PanelManage.getInstance().PopView(null);
                break;
            case R.id.tvExit:
                doStop();
                break;
        }
    }

    @Override
    public void actionResult(int ActionType, boolean bSuccess, String errMsg, Object data) {
        String strTipMsg = null;
        boolean bTip = false;

        // ActionType values are the player's result codes as labelled in each case; any code not
        // listed is ignored.
        switch (ActionType) {
            case 0: // set multimedia URI
                if (!bSuccess) {
                    Log.e(profile.TAG, "SET_MULTIMEDIAURI_ACTION failed :" + errMsg);
                } else {
                    Log.d(profile.TAG, "SET_MULTIMEDIAURI_ACTION success");
                    // Play is sent only after the URI is accepted, which chains setup straight
                    // into playback.
                    doPlay();
                }
                break;
            case 1: // play
                if (!bSuccess) {
                    Log.e(profile.TAG, "PLAY_ACTION failed :" + errMsg);
                } else {
                    Log.d(profile.TAG, "PLAY_ACTION success ");
                    // Start polling the playback position
                    if (!isLive) {
                        handler.removeMessages(MSG_GET_POSITION);
                        handler.sendEmptyMessageDelayed(MSG_GET_POSITION, 500);
                    }

                    playState = PLAY_STATE_PLAY;
                    img_play_big.setImageResource(R.drawable.player_pause_btn_normal);
                }
                break;
            case 2: // pause
                if (!bSuccess) {
                    Log.e(profile.TAG, "PLAY_ACTION failed :" + errMsg);
                } else {
                    Log.d(profile.TAG, "PLAY_ACTION success ");
                    playState = PLAY_STATE_PAUSE;
                    img_play_big.setImageResource(R.drawable.player_play_btn_normal);
                }
                break;
            case 6: // position info
                if (bSuccess) {
                    try {
                        // A failed cast jumps to the empty catch before the reschedule, so the
                        // poll chain stops there.
                        PositionInfo positionInfo = (PositionInfo) data;
                        int second = getSecond(positionInfo.getRelTime());
                        // Duration is cached once and later replies keep it. Example: rel 00:05:00
                        // with duration 00:20:00 gives 300 of 1200 s, so progress is 300 * 100 /
                        // 1200 = 25. A zero duration leaves progress at 0 instead of dividing by
                        // zero.
                        if (duration == 0) {
                            duration = getSecond(positionInfo.getTrackDuration());
                        }
                        if (second < 0) {
                            second = 0;
                        }
                        // Clamping keeps progress within 0..100 when the TV reports a time past
                        // the cached duration.
                        if (second > duration) {
                            second = duration;
                        }

                        tvCurrentTime.setText(positionInfo.getRelTime());
                        tvDuration.setText(positionInfo.getTrackDuration());
                        seekBar.setProgress(duration > 0 ? second * 100 / duration : 0);

                        // Keep polling
                        handler.removeMessages(MSG_GET_POSITION);
                        handler.sendEmptyMessageDelayed(MSG_GET_POSITION, 500);
                    } catch (Exception e) {
                    }
                }
                break;
            case 7: // transport state
                if (bSuccess) {
                    try {
                        TransportState transport = (TransportState) data;
                        // Only PLAYING and RECORDING count as playing; every other transport state
                        // shows the play icon and sets PAUSE, so this path never sets STOP.
                        if (transport == TransportState.PLAYING || transport == TransportState.RECORDING) {
                            playState = PLAY_STATE_PLAY;
                            img_play_big.setImageResource(R.drawable.player_pause_btn_normal);
                        } else {
                            playState = PLAY_STATE_PAUSE;
                            img_play_big.setImageResource(R.drawable.player_play_btn_normal);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }

        if (bTip) {
            profile.getInstance().showStatusInfo(strTipMsg, this);
        }
    }
}
