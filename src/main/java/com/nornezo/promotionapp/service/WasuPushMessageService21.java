package com.nornezo.promotionapp.service;

/**
 * The push message service as the old client starts it on Android 5 (API 21) and later: the same
 * service under its own name.
 */
public class WasuPushMessageService21 extends WasuPushMessageService {
}
