/*
 * Opens other apps by package name, directly through PT or with single sign-on, and starts e-mail
 * through PT.
 */
package com.mivenix.corporationservice.seminar.util;

import android.app.Activity;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.sso.SSO;
import com.mivenix.sso.exception.SSOException;

/**
 * 開啟公司其他 App 與寄送 e-mail
 */
public class CathayUtil {

    /**
     * 已安裝則開啟 App，否則開啟商店頁面
     */
    public static void launchCathayApp(Activity act, String packageName) {
        PT.callApp(packageName);
    }

    /**
     * 以單一登入 (SSO) 帶入登入中的帳號開啟 App；SSO 不允許時告知並直接開啟 App 或商店頁面
     */
    public static void launchMiveNixAppSSO(Activity act, String packageName) {
        try {
            // Sends the account and password that Fragment_Login stored; on SSOException the
            // message is shown and the plain launcher runs instead.
            SSO.get().launchApp(packageName, (String) GlobalVariable.getMap("ACCOUNT"), (String) GlobalVariable.getMap("PASSWORD"));
        } catch (SSOException e) {
            PF.uiMsg(e.getMessage());
            launchCathayApp(act, packageName);
        }
    }

    public static void sendEmail(Activity act, String to, String subject, String body) {
        PT.shareToEmail(to, subject, body);
    }
}
