/*
 * Carries no data, so an instance signals only through its type.
 */
package com.nornezo.promotionapp.eventbus;

public class LoginSuccessEvent {


    public LoginSuccessEvent() {

    }
}
