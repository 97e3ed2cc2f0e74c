/*
 * No-op IUserListener base, together with the event bit flags passed to User.registerState.
 */
package com.mivenix.middleware.model.aps.common.login;

public class UserListener implements IUserListener {
    public static final int LISTEN_NONE = 0b0;
    public static final int LISTEN_LOGIN_STATE = 0b1;

    @Override
    public void onLoginStateChanged(boolean isLogin) {
    }
}
