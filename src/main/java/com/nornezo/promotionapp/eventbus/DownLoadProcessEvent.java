/*
 * Carries a job id in code and a progress value; Download posts a whole percentage here.
 */
package com.nornezo.promotionapp.eventbus;

public class DownLoadProcessEvent {

    public int mProcess = 0;
    public String code = "";

    public DownLoadProcessEvent(String code, int process) {
        this.code = code;
        this.mProcess = process;
    }
}
