package com.dalretra.connection;

import android.content.Intent;

/**
 * What NetStateListnerDefault tells its observer about the network.
 */
public interface NetObserverInner {

    void onNetConnected(Intent intent);

    void onNetDisconnect(Intent intent);

    void onNetConnecting(Intent intent);
}
