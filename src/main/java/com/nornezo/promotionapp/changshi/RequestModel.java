/*
 * Serializable request envelope pairing a command string with a VerificationModel and a value
 * string. The single constructor sets all three, and setters can change them later.
 */
package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

public class RequestModel implements Serializable {

    public String cmd;
    /**
     * Java serialization of a RequestModel also requires VerificationModel to be Serializable, or
     * it throws NotSerializableException.
     */
    public VerificationModel verification;
    public String value;

    public RequestModel(String cmd, VerificationModel verification, String value) {
        this.cmd = cmd;
        this.verification = verification;
        this.value = value;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public VerificationModel getVerification() {
        return verification;
    }

    public void setVerification(VerificationModel verification) {
        this.verification = verification;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
