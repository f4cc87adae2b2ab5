// Stand-in for the iFlytek speech SDK's InitListener: written from this project's callers.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
