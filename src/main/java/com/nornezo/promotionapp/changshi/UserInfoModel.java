package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

/**
 * User parameters a caller may carry in VerificationModel.user_info; no caller sets any yet.
 */
public class UserInfoModel implements Serializable {
}
