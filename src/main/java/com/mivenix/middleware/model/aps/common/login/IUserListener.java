/*
 * Callback told when a User's login state turns on or off.
 */
package com.mivenix.middleware.model.aps.common.login;

public interface IUserListener {
    void onLoginStateChanged(boolean isLogin);
}
