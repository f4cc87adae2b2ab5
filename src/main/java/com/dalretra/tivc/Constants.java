package com.dalretra.tivc;

/**
 * 存放所有内部时候使用的常量
 * 
 */
public interface Constants {

    /**
     * 客户端版本号
     */
    String PUBLISH_VERSION = "2.5.0.1";

    /**
     * 内部版本号
     */
    String INNER_VERSION = "1.0.0.12";

    /**
     * 测试应用开关
     */
    boolean TEST_APP = true;

    /**
     * 运营商
     */
    /**
     * 移动
     */
    String OPERATOR_CM = "china mobile";

    /**
     * 联通
     */
    String OPERATOR_CU = "china union";
    /**
     * 电信
     */
    String OPERATOR_CT = "china telecom";

    /**
     * 未知
     */
    String OPERATOR_UN = "unknow";

    //------------------------------播放器样式定义------------------------------
    /**
     * 左键
     */
    String PLAYER_REWIND_NORMAL = "player_rewind_normal.png";
    
    /**
     * 右键
     */
    String PLAYER_FORWARD_NORMAL = "player_forward_normal.png";
    
    /**
     * 左键 不可用	
     */
    String PLAYER_REWIND_DISALBED = "player_rewind_disabled.png";
    
    /**
     * 右键 不可用
     */
    String PLAYER_FORWARD_DISALBED = "player_forward_disabled.png";
    
    /**
     * 左键 点击
     */
    String PLAYER_REWIND_LIGHT = "player_rewind_light.png";
    
    /**
     * 右键 点击
     */
    String PLAYER_FORWARD_LIGHT = "player_forward_light.png";
    
    
    /**
     * 暂停 正常
     */
    String PLAYER_PAUSE_NORMAL = "player_pause_normal.png";
    
    /**
     * 开始 正常
     */
    String PLAYER_PLAY_NORMAL = "player_play_normal.png";
    
    /**
     * 暂停 点击
     */
    String PLAYER_PAUSE_LIGHT = "player_pause_light.png";
    
    /**
     * 开始 点击
     */
    String PLAYER_PLAY_LIGHT = "player_play_light.png";
    
    /**
     * 声音正常
     */
    String PLAYER_VOICE_NORMAL = "player_voice_normal.png";
    
    /**
     * 静音正常
     */
    String PLAYER_MUTE_NORMAL = "player_mute_normal.png";
    
    /**
     * 声音点击
     */
    String PLAYER_VOICE_LIGHT = "player_voice_light.png";
    
    /**
     * 静音点击
     */
    String PLAYER_MUTE_LIGHT = "player_mute_light.png";
    
    /**
     * 投屏正常
     */
    String PLAYER_DLNA_NORMAL = "player_dlna_normal.png";
    
    /**
     * 投屏点击
     */
    String PLAYER_DLNA_LIGHT = "player_dlna_light.png";
    
    /**
     * 停止投屏正常
     */
    String PLAYER_DLNA_STOP_NORMAL = "player_stop_normal.png";
    
    /**
     * 停止投屏点击
     */
    String PLAYER_DLNA_STOP_LIGHT = "player_stop_light.png";
    
    /**
     * 进度条
     */
    String PLAYER_PROGRESS_BAR_THUMB = "player_progress_anchor.png";
    
    
    /**
     * 全屏正常
     */
    String PLAYER_FULLSCREE_ON_NORMAL = "player_fullscreen_on.png";
    
    /**
     * 退出全屏正常
     */
    String PLAYER_FULLSCREE_OFF_NORMAL = "player_fullscreen_off.png";
    
    /**
     * 全屏点击
     */
    String PLAYER_FULLSCREE_ON_LIGHT = "player_fullscreen_on_light.png";
    
    /**
     * 退出全屏点击
     */
    String PLAYER_FULLSCREE_OFF_LIGHT = "player_fullscreen_off_light.png";
    
    /**
     * 退出页面 正常
     */
    String PLAYER_BUT_CLOSE_NORMAL = "player_returnbtn_normal.png";
    
    /**
     * 退出页面 点击
     */
    String PLAYER_BUT_CLOSE_LIGHT = "player_returnbtn_light.png";
    
    /**
     * logo
     */
    String PLAYER_LOGO = "player_logo.png";
}
