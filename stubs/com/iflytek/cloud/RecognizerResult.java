// Stand-in for the iFlytek speech SDK's RecognizerResult: written from this project's callers.
// Holds one piece of the recogniser's result JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
