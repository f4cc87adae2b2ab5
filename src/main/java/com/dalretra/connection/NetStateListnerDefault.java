/*
 * Turns system network broadcasts for one chosen action into connected, connecting and
 * disconnected callbacks on a NetObserverInner. startListening registers an inner receiver, and
 * onReceive routes each matching intent: the data-state action goes to dataStateChange, and the
 * connectivity action goes to wifiChange or connectiviyChange depending on
 * DataConnection.isWifi(). All three handlers share the isFirstRegister flag, which drops the
 * first event after registration when getSDKVersion() is above 3. stopListening unregisters the
 * receiver and clears the context, action and receiver references.
 */
package com.dalretra.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.dalretra.tivc.Logger;

public class NetStateListnerDefault {

    private Context iContext = null;
    private NetObserverInner iObserver = null;
    /**
     * Set only while the receiver is registered, so repeated startListening calls register once
     * and stopListening unregisters only what was registered.
     */
    private boolean mListening = false;
    private String iAction = null; 
    private ConnectivityReceiver iReceiver = null;
    /**
     * True from registration until one event has been handled; each handler checks it and clears
     * it when it drops that first event.
     */
    private boolean isFirstRegister = true;
    DataConnection iDataConnection = null;
    /**
     * Set true when a data-state broadcast carries reason trySetupDataDenied, and reset to false
     * on a CONNECTED callback in either the data-state or the connectivity path.
     */
    public boolean isCreatedAndConnecting = false;
    
    public NetStateListnerDefault(Context aContext,NetObserverInner observer,DataConnection connectByAp) {
        iContext = aContext;
        iObserver = observer;
        iDataConnection = connectByAp;
        iReceiver = new ConnectivityReceiver();
    }
    
    public synchronized void startListening(String action) {  
        if (!mListening) {  
            iAction = action;  
            IntentFilter filter = new IntentFilter(action); 
            // A priority of -1000 places this receiver among the last to get ordered broadcasts
            // for the action.
            filter.setPriority(-1000);
            Logger.i("Register net state Receiver FOR action: " + iAction);
            // Reset before registering because registering for a sticky broadcast delivers its
            // last stored intent at once, and the handlers skip that one.
            isFirstRegister = true;
            iContext.registerReceiver(iReceiver, filter);  
            mListening = true;  
        }  
    } 

    public synchronized void stopListening() {
        
        if (mListening) { 
            Logger.i("unregister net state Receiver FOR action: " + iAction); 
            // Unregistering has to happen before iContext is cleared, since the call goes through
            // that context.
            iContext.unregisterReceiver(iReceiver); 
            isFirstRegister = false;
            iContext = null;
            iAction = null;
            iReceiver = null;
            mListening = false;
        } 
    }
    
    public String getAction()
    {
        return iAction;
    }
    
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Three guards: an action must be stored, the intent must carry exactly that action,
            // and listening must still be on, which covers broadcasts delivered after
            // stopListening.
            if (iAction != null) {
                if (intent.getAction().equals(iAction)) {
                    if (mListening) {
                        if (iAction.equals("android.intent.action.ANY_DATA_STATE")) {
                            dataStateChange(intent);
                        } else if (iAction.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                            // For the connectivity action, the DataConnection decides whether to
                            // read the event as a Wi-Fi change or as a mobile connectivity change.
                            if (iDataConnection.isWifi()){
                                wifiChange(intent);
                            }else{
                                connectiviyChange(intent);
                            }
                        }
                    }
                }
            }
        } 
    }
    
    private void dataStateChange(Intent intent){
        if (iObserver != null) {
            Logger.i("Receive action: " + iAction);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String strState = extras.getString("state");
                // A missing "state" extra is treated as DISCONNECTED.
                DataConnectionHelper.DataState myState = DataConnectionHelper.DataState.DISCONNECTED;
                if (strState != null) {
                    // The extra must match a DataState constant name exactly, for example
                    // "CONNECTED" maps to CONNECTED; any other text makes Enum.valueOf throw
                    // IllegalArgumentException.
                    myState = Enum.valueOf(DataConnectionHelper.DataState.class, strState);
                }
                
                String reason = extras.getString("reason");
                String apnName = extras.getString("apn");
                String apnType = extras.getString("apnType");   
                // With an SDK version of 4 or more, the first event is logged and dropped.
                // Clearing the flag limits this to one event; on version 3 or lower, the first
                // event is handled normally.
                if (isFirstRegister && DataConnectionHelper.getInstance(iContext).getSDKVersion() > 3){
                    Logger
                            .i("drop first connection event: Received "
                                    + intent.getAction()
                                    + ", state = "
                                    + myState
                                    + ", apnName = "
                                    + apnName
                                    + ", apnType = "
                                    + apnType
                                    + ", reason = "
                                    + (reason == null ? "(unspecified)"
                                            : reason));
                    isFirstRegister = false;
                }else{
                    boolean noNetWork = extras.getBoolean("networkUnvailable", false);
                    Logger.i("Received " + intent.getAction()
                            + " broadcast - state = " + myState + ", unavailable = " 
                            + noNetWork + ", reason = " + (reason == null ? "(unspecified)" : reason) +   ", apnName = " + apnName);
                    
                    if (myState == DataConnectionHelper.DataState.DISCONNECTED){
                        Logger.i("Current apn net has been disconnect");
                        iObserver.onNetDisconnect(intent);
                    }else{
    
                        if (reason != null){
                            
                            // This reason marks a setup that is still in progress and returns
                            // before any connecting or connected callback.
                            if (reason.equals("trySetupDataDenied")){
                                isCreatedAndConnecting = true;
                                Logger.i("desert this CONNECTED message! by reason : "
                                        + "trySetupDataDenied");
                                return;
                            }
                        }
                        
                        // A state other than DISCONNECTED, CONNECTING or CONNECTED produces no
                        // callback.
                        if (myState == DataConnectionHelper.DataState.CONNECTING){
                            iObserver.onNetConnecting(intent);
                        }
                        if (myState == DataConnectionHelper.DataState.CONNECTED){
                            isCreatedAndConnecting = false;
                            iObserver.onNetConnected(intent);
                        }
                    }
                }
            }
        }
    }
    
    private void connectiviyChange(Intent intent){
        if (iObserver != null) {
            Logger.i("Receive action: " + iAction);
            
            NetworkInfo mNetworkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            if (isFirstRegister && DataConnectionHelper.getInstance(iContext).getSDKVersion() > 3){
                Logger.i("drop first connection event, onReceive(): NetworkInfo= " + mNetworkInfo);
                isFirstRegister = false;
            }else{
                
                NetworkInfo mOtherNetInfo = (NetworkInfo) intent.getParcelableExtra("otherNetwork");
                String mReason = intent.getStringExtra("extraInfo");
                
                Logger.i("onReceive(): mNetworkInfo - " + mNetworkInfo);
                Logger.i("onReceive(): NetworkInfo Extra - " + mOtherNetInfo);
                
                if (mNetworkInfo != null) {
                    // Only a NetworkInfo whose getType() is not 1 goes on; type 1 returns with no
                    // callback, and a null networkInfo extra also produces none.
                    if (mNetworkInfo.getType() != 1) {
                        Logger.i("STATE ATTENTION -  [MOBILE]");
                    }else{
                        return;
                    }
    
                    String apType = "";
                    try {
                        // getApType is a reflective Method called on the NetworkInfo. Any failure
                        // leaves apType empty and is only printed, and the value is used only for
                        // logging.
                        apType = (String) iDataConnection.getApType.invoke(mNetworkInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.i("STATE ATTENTION -  [apType] - " + apType);
                    
                    NetworkInfo.State state = mNetworkInfo.getState();
                    Logger.i("STATE ATTENTION -  [state] - " + state);
                    
                    // Because the state holds one value, at most one of these three checks fires;
                    // states such as SUSPENDED give no callback.
                    if (state == NetworkInfo.State.DISCONNECTED){
                        Logger.i("Current apn net has been disconnect");
                        iObserver.onNetDisconnect(intent);
                    }
                    
                    if (state == NetworkInfo.State.CONNECTING){
                        iObserver.onNetConnecting(intent);
                    }
                    if (state == NetworkInfo.State.CONNECTED){
                        isCreatedAndConnecting = false;
                        iObserver.onNetConnected(intent);
                    }
                }
            }
        }
    }
    
    /**
     * Unlike the other two handlers, this one calls iObserver without first checking it for null.
     */
    private void wifiChange(Intent intent){
        String action = intent.getAction();
        Logger.i("Received Action:" + action);
        NetworkInfo nInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
        if (isFirstRegister&&DataConnectionHelper.getInstance(iContext).getSDKVersion() >3){
            isFirstRegister = false;
            Logger.i("drop first connection event, onReceive(): NetworkInfo= " + nInfo);
        }else{
            Logger.i("onReceive(): " + nInfo);
            String netName = nInfo != null ? nInfo.getTypeName() : null;
            // Only a NetworkInfo whose type name is exactly "WIFI" leads to a callback, so a null
            // info or another type name is ignored.
            if (nInfo != null && netName != null){
                if (netName.equals("WIFI")){
                    NetworkInfo.State state = nInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED){
                        // The bssid extra is read only for this log line.
                        Logger.i("connected wifi bssid:" + intent.getStringExtra("bssid"));
                        iObserver.onNetConnected(intent);
                    }else if (state == NetworkInfo.State.CONNECTING){
                        iObserver.onNetConnecting(intent);
                    }else if (state == NetworkInfo.State.DISCONNECTED){
                        iObserver.onNetDisconnect(intent);
                    }
                }
            }
        }
    }
}
