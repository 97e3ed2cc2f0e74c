/*
 * Runs a device-side certificate lifecycle against a remote service: it keeps one PKCS#12 file per
 * user id and type in app-private storage, queries its status, and drives revoke, apply, renew and
 * register requests through the shared FUNBase request object. Each response comes back through
 * onResponse, which picks the next step. A query result leads to an apply or revoke hook, a revoke
 * success leads to applyCert, and an apply or renew success leads to regCert. A register success
 * stores the certificate and ends in onDone. The private key, certificate and PKCS#12 bytes are
 * instance fields shared across these steps, so the key generated for the CSR is the one later
 * composed into the stored file.
 */
package com.mivenix.middleware.model.aps.common.cert;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.exception.ServerException;
import com.mivenix.middleware.function.FUNBase;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.function.aps.TrackLogFunction;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.model.aps.rBxxx.B202.REQB202;
import com.mivenix.middleware.model.aps.rBxxx.B202.RESB202;
import com.mivenix.middleware.module.R;
import com.mivenix.middleware.server.Request;
import com.mivenix.middleware.utils.AppUtil;
import com.mivenix.sso.util.CryptLib;
import com.mivenix.middleware.utils.DialogUtil;
import com.mivenix.middleware.utils.SecuritySharedPreference;
import com.cg.jpki.android.CGUtils;
import com.changingtec.codec.Base64Utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Abstract 開放式憑證驗證類別
 * 實作使用 mivenix-middleware-library 呼叫APS驗證
 *
 * <PRE>
 * 程式開發人員可以透過繼承此類別自行開發憑證驗證機制
 * </PRE>
 *
 */

public abstract class Certification implements ICertHandler, ClientCallback {

    public static final String STATUS_CERT_NOT_EXIST = "66521";
    public static final String STATUS_CERT_EXIST = "99001";
    public static final String STATUS_CERT_AVAILABLE = "66524";
    public static final String STATUS_CERT_EXIST_LOCAL = "0";
    public static final String STATUS_CERT_EXPIRED = "31";
    /**
     * Tag use for logging
     */
    private static final String TAG = "MiveNix-" + Certification.class.getSimpleName();
    /**
     * Preferences key
     */
    private static final String PREF_NAME = Certification.class.getSimpleName();
    /**
     * Password used both when composing and when parsing the PKCS#12 data and the generated
     * private key; files written with one value can only be parsed with the same value.
     */
    static final String KEYPASS = "123123";
    static boolean BYPASS = false;
    /**
     * The register-success dialog appears only when this is true and b_ShowAlertOnApp is false.
     */
    private boolean b_ShowSuccessAlert = true;
    private boolean b_ShowAlertOnApp = false;
    /**
     * UI's context
     */
    Activity mContext;

    /**
     * 可能為空
     */
    FUNBase mFunc;
    /**
     * When non-null, must be a CertBaseHandler, because the constructor casts it to that type to
     * link it back to this instance.
     */
    ICertHandler mCertHandler;
    /**
     * At most one progress dialog is tracked. Each request starts it only when it is null, and
     * onResponse clears it for every response except track-log replies.
     */
    ProgressDialog mProgressDialog;
    /**
     * Cert
     */
    CGUtils mCGUtils = new CGUtils();
    /**
     * Raw user id. It is sent in every request and is also used to match file names when deleting
     * old certificates.
     */
    String mID = "";
    String mUDID = "";
    /**
     * Current storage name, built from the md5 of the id. mOldFileName is not assigned in the code
     * shown.
     */
    String mFileName = "";
    String mOldFileName = "";
    /**
     * Common name. It is loaded from secure preferences keyed by mFileName and is overwritten by
     * each query response.
     */
    String mCN = "";
    String mX509 = "";
    /**
     * Encrypted private key string. It is filled by parsePKCS12 or by generateRSAKey and used by
     * sign, pureSign and composePKCS12.
     */
    String mPrivateKey = "";
    /**
     * Cert Information
     */
    String mSerial = "";
    /**
     * CNStatus from the last successful query. onResponse compares it with STATUS_CERT_EXPIRED and
     * STATUS_CERT_EXIST_LOCAL.
     */
    String mCNStatus = "";
    String mExpireDay = "";
    String mApproveDay = "";
    /**
     * 增加可以隔離多個憑證使用
     */
    String mType = "";
    /**
     * Remembered from the last query so later revoke, apply, renew and queryAgain calls can reuse
     * it.
     */
    String mAppCode = "";
    /**
     * Exists only when mFunc is a FUNAPS, so trackAction does nothing otherwise.
     */
    TrackLogFunction mLogFunc;
    /**
     * PKCS#12 bytes, either read from the file or produced by composePKCS12. isExist treats null
     * as no certificate.
     */
    byte[] mComcert;

    /**
     * Constructor of Certification class
     *
     * Initialize attributes and
     * read cert file
     *
     * @param pActivity UI's context
     * @param pId       user's id
     */

    public Certification(Activity pActivity, String pId) {
        // Uses an empty type, so the file name ends in "_.pfx".
        this(pActivity, pId, "", null, null);
    }

    public Certification(Activity pActivity, String pId, FUNBase pFunc, ICertHandler pCertHandler) {
        this(pActivity, pId, "", pFunc, pCertHandler);
    }

    public Certification(Activity pActivity, String pId, String pType, FUNBase pFunc, ICertHandler pCertHandler) {
        AppUtil.LOGD(TAG, "Certification(" + pId + ", " + pType + ")");
        mContext = pActivity;
        mID = pId;

        // The UDID is fetched here and again below. Both calls store into the same field.
        mUDID = AppUtil.getUDID(mContext);

        mFunc = pFunc;
        // The log function copies the channel, protocol, addresses, ports, compression and buffer
        // size from the FUNAPS, so track records go to the same server as the certificate
        // requests.
        if (mFunc instanceof FUNAPS) {
            FUNAPS funcAps = (FUNAPS) mFunc;
            mLogFunc = new TrackLogFunction(null, null, pId, "");
            mLogFunc.initParams(
                    funcAps.getChannel(),
                    funcAps.getProtocol(),
                    funcAps.getServerAddress(),
                    funcAps.getServerAddress_Test(),
                    funcAps.getServerPort(),
                    funcAps.getServerPort_Test(),
                    funcAps.getCompressType(),
                    funcAps.getBufferSize());
            // Track-log replies also arrive in onResponse, as RESB202, which is why that method
            // treats them separately.
            mLogFunc.setClientCallback(this);
        }
        if (mFunc != null) {
            mFunc.setClientCallback(this);
        }
        mCertHandler = pCertHandler;
        if (mCertHandler != null) {
            ((CertBaseHandler) mCertHandler).setCertification(this);
        }

        mUDID = AppUtil.getUDID(mContext);
        mType = pType;
        if (!MiddlewareApplication.isTEST()) {
            // For example, id "A" with type "T" gives md5("A") + "_T.pfx", and in test mode the
            // same name prefixed with "test_". Separate types therefore keep separate files for
            // one user.
            mFileName = getEncryptedID(pId) + "_" + pType + ".pfx";
        } else {
            mFileName = "test_" + getEncryptedID(pId) + "_" + pType + ".pfx";
        }

        File newFile = mContext.getFileStreamPath(mFileName);
        // Migration only runs when no file exists under the md5-based name.
        if (newFile == null || !newFile.exists()) {
            //處理舊的檔名與key值
            String oldFileName;
            if (!MiddlewareApplication.isTEST()) {
                // Legacy naming used the raw id instead of its hash.
                oldFileName = pId + "_" + pType + ".pfx";
            } else {
                oldFileName = "test_" + pId + "_" + pType + ".pfx";
            }

            File tempFile = mContext.getFileStreamPath(oldFileName);

            if (tempFile.exists()) {
                //改為新的檔名
                tempFile.renameTo(newFile);

                SharedPreferences mPrefs = mContext.getPreferences(Context.MODE_PRIVATE);
                String oldValue = mPrefs.getString(oldFileName, "");
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.remove(oldFileName);
                editor.commit();
                SecuritySharedPreference mSopPrefs = new SecuritySharedPreference(mContext, PREF_NAME, Context.MODE_PRIVATE);
                SecuritySharedPreference.SecurityEditor secEditor = mSopPrefs.edit();
                secEditor.putString(mFileName, oldValue);
                secEditor.commit();
            }
        }

        // Returns null when the file cannot be opened, for example when none exists yet. In that
        // case mCN, mX509 and mPrivateKey stay empty and isExist reports false.
        byte[] data = readFileData(mFileName);
        if (data != null) {
            mCN = new SecuritySharedPreference(mContext, PREF_NAME, Context.MODE_PRIVATE).getString(mFileName, "");
            mComcert = data;
            // Fills mX509 and mPrivateKey from the file. mSerial and the dates are not set here;
            // they come from initCertInfo, importCert or a query response.
            parsePKCS12();
        }
    }

    /**
     * Same as the five-argument constructor, then overrides the two alert flags used when
     * registration succeeds.
     */
    public Certification(Activity pActivity, String pId, String pType, FUNBase pFunc, ICertHandler pCertHandler, boolean b_ShowSuccessAlert, boolean b_ShowAlertOnApp) {
        this(pActivity, pId, pType, pFunc, pCertHandler);
        this.b_ShowSuccessAlert = b_ShowSuccessAlert;
        this.b_ShowAlertOnApp = b_ShowAlertOnApp;
    }


    /**
     * md5 of the user's id, used in the cert file name
     *
     * @param pId user's id
     * @return md5 of the id
     */
    private String getEncryptedID(String pId) {
        return CryptLib.md5(pId);
    }

    public String getCN() {
        return mCN;
    }

    public String getSerial() {
        return mSerial;
    }

    public String getCNStatus() {
        return mCNStatus;
    }

    public String getExpireDay() {
        return mExpireDay;
    }

    public String getApproveDay() {
        return mApproveDay;
    }

    public String getmX509() {
        return mX509;
    }


    /**
     * Cert existence checking
     *
     * @return true if cert exist
     */
    public boolean isExist() {

        // All three pieces must be present. A CN without a parsed certificate, or a certificate
        // without PKCS#12 bytes, counts as missing.
        if (TextUtils.isEmpty(mX509) || TextUtils.isEmpty(mCN) || mComcert == null) {
            return false;
        }
        AppUtil.LOGD(TAG, "isExist, return true");
        return true;
    }

    /**
     * Sign text
     *
     * @param pText sign text
     * @return signed value
     */
    public String sign(String pText) {
        // Defaults the text encoding to "big5" for the signing library.
        return sign(pText, "big5");
    }

    /**
     * Sign text
     *
     * @param pText sign text
     * @return signed value
     */
    public String sign(String pText, String pEncode) {
        AppUtil.LOGD(TAG, "sign(" + pText + ", " + pEncode + ")");
        // Signs with the current private key and certificate. A null result from the library
        // becomes an empty string on the next line.
        String result = mCGUtils.Sign(mPrivateKey, KEYPASS, mX509, null, pText, pEncode, 0);
        result = result == null ? "" : result;
        mCGUtils.GetErrorCode();
        return result;
    }

    /**
     * Raw Sign text
     *
     * @param pText sign text
     * @return signed value
     */
    public String pureSign(String pText) {
        AppUtil.LOGD(TAG, "pureSign(" + pText + ")");
        String result = "";
        // The bytes use the platform default charset, unlike sign, which takes an explicit
        // encoding. The raw signature is returned Base64-encoded, or as an empty string when the
        // library returns null.
        byte[] data = pText.getBytes();
        byte[] signData = mCGUtils.PureSign(mPrivateKey, KEYPASS, data, 0);
        if (signData != null) {
            result = Base64Utils.encode(signData);
        }
        mCGUtils.GetErrorCode();
        return result;
    }

    /**
     * Parsing PKCS12
     */
    private void parsePKCS12() {
        AppUtil.LOGD(TAG, "parsePKCS12");
        // Both the PKCS#12 container and the extracted key are opened with KEYPASS.
        mCGUtils.ParsePKCS12(mComcert, KEYPASS);
        mX509 = mCGUtils.GetCert();
        mPrivateKey = mCGUtils.GetPrivateKey();
    }

    /**
     * Write new data as the file value
     *
     * @param f    cert file name
     * @param data cert data
     * @return true if write success
     */
    private boolean writeFileData(String f, byte[] data) {
        AppUtil.LOGD(TAG, "writeFileData, f=" + f);


        // Any existing file is deleted first. A failed delete is only tracked, and the write below
        // still runs.
        String absolutePath = mContext.getFileStreamPath(f).getAbsolutePath();
        File mFile = new File(absolutePath);
        if (mFile.exists()) {
            boolean b = mFile.delete();
            Log.d(TAG, "\u522a\u9664\u539f\u6709\u6191\u8b49\u6a94\u662f\u5426\u6210\u529f?" + b);
            if (!b) {
                trackAction(CertAction.ERROR, "\u522a\u9664\u820a\u6191\u8b49\u5931\u6557");
                if (MiddlewareApplication.isTEST()) {
                    Toast.makeText(mContext, "\u522a\u9664\u820a\u6191\u8b49\u5931\u6557", Toast.LENGTH_LONG).show();
                }
            }
        }
        try {
            // MODE_PRIVATE keeps the file in this app's private files directory. Any exception
            // while opening or writing is tracked and yields false instead of being thrown.
            FileOutputStream fos = mContext.openFileOutput(f, Context.MODE_PRIVATE);
            fos.write(data);
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            trackAction(CertAction.ERROR, "\u6191\u8b49\u6a94\u5beb\u5165\u5931\u6557\uff0c\u8acb\u7a0d\u5f8c\u518d\u8a66\u6216\u91cd\u65b0\u5b89\u88ddAPP\u3002");
            if (MiddlewareApplication.isTEST()) {
                Toast.makeText(mContext, "\u6191\u8b49\u6a94\u5beb\u5165\u5931\u6557\uff0c\u8acb\u7a0d\u5f8c\u518d\u8a66\u6216\u91cd\u65b0\u5b89\u88ddAPP\u3002", Toast.LENGTH_LONG).show();
            }
            Log.e(TAG, "writeFileData", e);
            return false;
        }
    }

    /**
     * Read current cert file data
     *
     * @param f cert file name
     * @return cert data
     */
    private byte[] readFileData(String f) {
        AppUtil.LOGD(TAG, "readFileData, f=" + f);
        // Any failure, including a missing file, is swallowed and leaves the result null.
        byte[] data = null;
        try {
            FileInputStream fis = mContext.openFileInput(f);
            int len = fis.available();
            data = new byte[len];
            fis.read(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 以私鑰與憑證合併為PKCS12
     *
     * @param pX509 certificate
     * @return composed PKCS12 data
     */
    byte[] composePKCS12(String pX509) {
        AppUtil.LOGD(TAG, "composePKCS12(" + pX509 + ")");
        // Combines the current mPrivateKey with the given certificate, so a key must already exist
        // from parsePKCS12 or genCSR. The result replaces mComcert.
        mComcert = mCGUtils.ComposePKCS12(mPrivateKey, KEYPASS, pX509, KEYPASS);
        return mComcert;
    }

    /**
     * Generate RSA Key
     *
     * @return private key
     */
    private String generateRSAKey() {
        // Creates a 2048-bit RSA key protected by KEYPASS and replaces mPrivateKey. Any key loaded
        // from the stored file is no longer held in memory after this.
        mPrivateKey = mCGUtils.GenerateRSAKey(2048, KEYPASS, 0);
        mCGUtils.GetErrorCode();
        AppUtil.LOGD(TAG, "generateRSAKey");
        return mPrivateKey;
    }

    /**
     * Generate CSR
     *
     * @param pCommonName ID
     * @return generated CSR
     */
    public String genCSR(String pCommonName) {
        AppUtil.LOGD(TAG, "genCSR(" + pCommonName + ")");
        // An empty common name returns "" and generates no key.
        if (!TextUtils.isEmpty(pCommonName)) {
            // For example, a common name "X123" gives the subject "CN=X123". The request is then
            // built with a SHA1 digest over a newly generated key.
            String subject = "CN=" + pCommonName;
            generateRSAKey();
            String csr = mCGUtils.CreatePKCS10(generateRSAKey(), KEYPASS, subject, "SHA1", 0);
            mCGUtils.GetErrorCode();
            return csr;
        }
        return "";
    }

    /**
     * Initialize some info after cert is valid
     */
    public void initCertInfo() {
        AppUtil.LOGD(TAG, "initCertInfo()");
        // Reads from mX509, so call this only after a certificate has been loaded or imported.
        mSerial = mCGUtils.CertGetSerialNumber(mX509);
        mExpireDay = mCGUtils.CertGetNotAfterString(mX509);
        mApproveDay = mCGUtils.CertGetNotBeforeString(mX509);
    }

    /**
     * Compose the cert pfx and store it with its common name
     *
     * @param pX509 original certificate
     * @param pCN   original common name
     */
    public boolean importCert(String pX509, String pCN) {
        AppUtil.LOGD(TAG, "importCert()");
        // Composes with whatever private key is currently held, then writes the file and records
        // the CN under mFileName.
        composePKCS12(pX509);
        // An empty composed result skips storage and returns false without calling onDone.
        if (mComcert.length > 0) {
            writeFileData(mFileName, mComcert);
            SecuritySharedPreference mSopPrefs = new SecuritySharedPreference(mContext, PREF_NAME, Context.MODE_PRIVATE);
            SecuritySharedPreference.SecurityEditor editor = mSopPrefs.edit();
            if (!MiddlewareApplication.isTEST()) {
                editor.putString(mFileName, pCN);
            } else {
                editor.putString(mFileName, pCN);
            }
            mSerial = mCGUtils.CertGetSerialNumber(pX509);
            mExpireDay = mCGUtils.CertGetNotAfterString(pX509);
            mApproveDay = mCGUtils.CertGetNotBeforeString(pX509);
            editor.apply();
            mCN = pCN;
            mX509 = pX509;
            // Reports success to the handler once the fields reflect the imported certificate.
            onDone();
            return true;
        }
        return false;
    }

    /**
     * Query new cert again after apply
     */
    public void queryAgain() {
        AppUtil.LOGD(TAG, "queryAgain()");
        REQQC reqQC = newREQQC();
        // Does nothing until a query has recorded an app code.
        if (!TextUtils.isEmpty(mAppCode)) {
            reqQC.setAppCode(mAppCode);
            query(reqQC);
        }
    }

    /**
     * Query the user's cert status
     *
     * @param pQC query request
     */
    public void query(REQQC pQC) {
        AppUtil.LOGD(TAG, "query(REQQC)");
        // With no mFunc, the call returns silently and no request is sent.
        if (mFunc != null) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.cert_searching), true);
            }
            mAppCode = pQC.getAppCode();
            // Overwrites the caller's identity fields with this instance's values. CNSeq is always
            // sent empty.
            pQC.setID(mID);
            pQC.setCN(mCN);
            pQC.setUDID(mUDID);
            pQC.setCNSeq("");
            pQC.setType(mType);
            mFunc.setREQ(pQC);
            mFunc.request();
        }
    }

    /**
     * Query the cert using the values already set in the request
     *
     * @param pQC query request
     */
    public void query_w_value(REQQC pQC) {
        // Unlike query, this sends the request exactly as the caller filled it and only records
        // its app code.
        AppUtil.LOGD(TAG, "query_w_value(REQQC)");
        if (mFunc != null) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.cert_searching), true);
            }
            mAppCode = pQC.getAppCode();
            mFunc.setREQ(pQC);
            mFunc.request();
        }
    }

    @Override
    public void onQueryDone() {
        if (mCertHandler != null) {
            mCertHandler.onQueryDone();
        }

    }

    /**
     * Cert response
     *
     * @param pREQ   request
     * @param pRES   result
     * @param pError exception
     */
    @Override
    public void onResponse(Object pREQ, Object pRES, Exception pError) {
        // Track-log replies come back through this callback too, so they must not close the dialog
        // of a certificate request that is still pending.
        if (mProgressDialog != null && !(pRES instanceof RESB202)) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        if (pError == null) {
            if (pRES instanceof RESQC) {
                RESQC res = (RESQC) pRES;
                String code = res.getResultCode();
                if (MiddlewareApplication.isTEST()) {
                    Toast.makeText(mContext, "RESQC" + "\n" + "ResultCode=" + code, Toast.LENGTH_LONG).show();
                }
                // The CN is taken from every query response before branching, so later requests
                // use the server's value.
                mCN = res.getCN();
                // When no certificate exists on the server, local files are removed and the apply
                // hook runs. Existing or available certificates lead to the revoke hook instead.
                if (STATUS_CERT_NOT_EXIST.equals(code)) {
                    trackAction(CertAction.MSG, "STATUS_CERT_NOT_EXIST CODE=" + code);
                    deleteUserOldCert();
                    applyCertBefore();
                } else if (STATUS_CERT_EXIST.equals(code) || STATUS_CERT_AVAILABLE.equals(code)) {
                    trackAction(CertAction.MSG, "STATUS_CERT_EXIST or STATUS_CERT_AVAILABLE CODE=" + code);
                    deleteUserOldCert();
                    revokeCertBefore();
                } else if (Request.RESULT_SUCCESS.equals(code)) {

                    trackAction(CertAction.QUERY, "\u672c\u5730\u6191\u8b49\u6709\u6548");
                    // The serial check applies only when a local serial is known. For example,
                    // local "A1" with server "B2" deletes local files and starts the revoke path,
                    // while an empty local serial skips the check and adopts the server's serial
                    // below.
                    if (!TextUtils.isEmpty(mSerial) && !TextUtils.equals(res.getCNSeq(), mSerial)) {
                        if (MiddlewareApplication.isTEST()) {
                            Toast.makeText(mContext, "serial\u4e0d\u76f8\u540c", Toast.LENGTH_LONG).show();
                        }
                        trackAction(CertAction.ERROR, "\u672c\u5730\u6191\u8b49\u6709\u6548serial\u8207\u548c\u56de\u67e5\u7684serial\u4e0d\u76f8\u540c");
                        //異常
                        deleteUserOldCert();
                        revokeCertBefore();
                        return;
                    }
                    mSerial = res.getCNSeq();
                    mCNStatus = res.getCNStatus();
                    mApproveDay = res.getApproveDay();
                    mExpireDay = res.getExpireDay();
                    if (MiddlewareApplication.isTEST()) {
                        Toast.makeText(mContext, "CNStatus=" + res.getCNStatus(), Toast.LENGTH_LONG).show();
                    }
                    // An expired status starts the renew hook, and STATUS_CERT_EXIST_LOCAL ends
                    // the query flow. Any other status shows an alert and does not call the
                    // handler.
                    if (STATUS_CERT_EXPIRED.equals(res.getCNStatus())) {
                        if (MiddlewareApplication.isTEST()) {
                            Toast.makeText(mContext, "\u53ef\u5c55\u671f " + STATUS_CERT_EXPIRED, Toast.LENGTH_LONG).show();
                        }
                        trackAction(CertAction.QUERY, "\u6210\u529f\u53d6\u5f97\u6191\u8b49\uff0c\u4f46STATUS_CERT_EXPIRED");
                        renewCertBefore();
                    } else if (STATUS_CERT_EXIST_LOCAL.equals(res.getCNStatus())) {
                        if (MiddlewareApplication.isTEST()) {
                            Toast.makeText(mContext, "\u5408\u6cd5 " + STATUS_CERT_EXIST_LOCAL, Toast.LENGTH_LONG).show();
                        }
                        trackAction(CertAction.QUERY, "\u672c\u5730\u6191\u8b49\u6709\u6548\uff0c\u6d41\u7a0b\u7d50\u675f");
                        onQueryDone();
                    } else {
                        trackAction(CertAction.ERROR, "\u672c\u5730\u6191\u8b49\u6709\u6548\uff0c\u4f46\u662fCNStatus\u7570\u5e38. status:" + mCNStatus);
                        DialogUtil.alert_Pos(mContext, "\u6191\u8b49\u7533\u8acb\u5931\u6557\u3002\u6216\u8acb\u79fb\u9664\u7a0b\u5f0f\u91cd\u65b0\u5b89\u88dd\u3002(\u6aa2\u67e5\u78bc: 06)");
                        if (MiddlewareApplication.isTEST()) {
                            Toast.makeText(mContext, "status=" + mCNStatus, Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (mCertHandler != null) {
                    if (MiddlewareApplication.isTEST()) {
                        Toast.makeText(mContext, res.getResultMessage(), Toast.LENGTH_LONG).show();
                    }
                    mCertHandler.onError(code, res.getResultMessage());
                } else {
                    if (MiddlewareApplication.isTEST()) {
                        Toast.makeText(mContext, " \u6aa2\u67e5\u78bc: 05", Toast.LENGTH_LONG).show();
                    }
                    trackAction(CertAction.ERROR, "\u6191\u8b49\u7533\u8acb\u5931\u6557\u3002\u6216\u8acb\u6d3d\u5ba2\u670d\u3002 (\u6aa2\u67e5\u78bc: 05)");
                    DialogUtil.alert_Pos(mContext, "\u6191\u8b49\u7533\u8acb\u5931\u6557\u3002\u6216\u8acb\u6d3d\u5ba2\u670d\u3002 (\u6aa2\u67e5\u78bc: 05)");
                }

            } else if (pRES instanceof RESRVC) {
                if (MiddlewareApplication.isTEST()) {
                    Toast.makeText(mContext, "RESRVC", Toast.LENGTH_LONG).show();
                }
                trackAction(CertAction.REVOKE, "Revoke_Succeed");
                // The cast depends on mFunc returning the request it sent. A successful revoke is
                // followed at once by a new apply that uses the same birthday.
                REQRVC rvc = (REQRVC) pREQ;
                applyCert(rvc.getBirthday());
            } else if (pRES instanceof RESAPC) {
                if (MiddlewareApplication.isTEST()) {
                    Toast.makeText(mContext, "RESAPC", Toast.LENGTH_LONG).show();
                }
                trackAction(CertAction.APPLY, "Apply_Succeed");
                RESAPC res = (RESAPC) pRES;
                // The issued certificate is kept in memory only. It is stored after registration
                // succeeds, and regCert first uses it to sign the time string.
                mX509 = res.getX509();
                regCert();
            } else if (pRES instanceof RESRNC) {
                if (MiddlewareApplication.isTEST()) {
                    Toast.makeText(mContext, "RESRNC", Toast.LENGTH_LONG).show();
                }
                trackAction(CertAction.RENEW, "Renew_Succeed");
                RESRNC res = (RESRNC) pRES;
                mX509 = res.getX509();
                regCert();
            } else if (pRES instanceof RESRGC) {
                if (MiddlewareApplication.isTEST()) {
                    Toast.makeText(mContext, "RESRGC", Toast.LENGTH_LONG).show();
                }
                trackAction(CertAction.REGISTER, "Register_Succeed");
                if (b_ShowSuccessAlert && !b_ShowAlertOnApp) {

                    DialogUtil.alert_Pos(mContext, mContext.getString(R.string.cert_verify_ok));
                }
                // Pairs the key generated for the CSR with the issued certificate. This instance
                // must still hold that key, so the apply or renew and the register must happen on
                // the same instance.
                composePKCS12(mX509);
                if (writeFileData(mFileName, mComcert)) {
                    SecuritySharedPreference mSopPrefs = new SecuritySharedPreference(mContext, PREF_NAME, Context.MODE_PRIVATE);
                    SecuritySharedPreference.SecurityEditor editor = mSopPrefs.edit();
                    editor.putString(mFileName, mCN);
                    // The CN is saved with a synchronous commit so its result can decide between
                    // onDone and onError. If writing the file fails, writeFileData has already
                    // tracked the failure and neither callback runs here.
                    if (editor.commit()) {
                        onDone();
                    } else {
                        onError("", "\u6191\u8b49\u7533\u8acb\u5931\u6557\u3002\u6216\u8acb\u6d3d\u5ba2\u670d\u3002 (\u6aa2\u67e5\u78bc: 03)");
                    }
                }
            } else if (pRES instanceof RESB202) {
                // track log responses need no handling
            }
        } else {
            if (mCertHandler != null) {
                // Assumes the error is a ServerException so its code and message can be forwarded
                // to the handler.
                ServerException se = (ServerException) pError;
                mCertHandler.onError(se.getErrorCode(), se.getMessage());
            } else {
                trackAction(CertAction.ERROR, "\u6191\u8b49\u7533\u8acb\u5931\u6557\u3002\u6216\u8acb\u6d3d\u5ba2\u670d\u3002 (\u6aa2\u67e5\u78bc: 04)");
                DialogUtil.alert_Pos(mContext, "\u6191\u8b49\u7533\u8acb\u5931\u6557\u3002\u6216\u8acb\u6d3d\u5ba2\u670d\u3002 (\u6aa2\u67e5\u78bc: 04)");
            }
        }
    }

    public void deleteUserOldCert() {
        if (MiddlewareApplication.isTEST()) {
            Toast.makeText(mContext, "deleteUserOldCert", Toast.LENGTH_LONG).show();
        }
        trackAction(CertAction.DELETE, "DeleteCert");
        // Scans every file name in the app's files directory, not only files of this type or mode.
        String[] listfiles = mContext.getFilesDir().list();// 取得APP內所有檔案名稱(files folder)
        for (String s : listfiles) {
            if (s.contains(".pfx")) {// 只刪除pfx憑證檔
                // Substring match on either the raw id or its md5, so legacy and current names of
                // every type and mode are removed. Any other .pfx name that contains the id is
                // removed as well.
                if (s.contains(mID) || s.contains(getEncryptedID(mID))) {
                    String absolutePath = mContext.getFileStreamPath(s).getAbsolutePath();
                    File mFile = new File(absolutePath);
                    if (mFile.exists()) {
                        // Only the serial, dates and certificate fields are cleared. mCN,
                        // mPrivateKey and mComcert keep their values.
                        mSerial = "";
                        mApproveDay = "";
                        mExpireDay = "";
                        mX509 = "";
                        boolean b = mFile.delete();
                        Log.d(TAG, "\u522a\u9664\u539f\u6709\u6191\u8b49\u6a94\u662f\u5426\u6210\u529f?" + b);
                        if (!b) {
                            trackAction(CertAction.ERROR, "\u522a\u9664\u820a\u6191\u8b49\u5931\u6557");
                            if (MiddlewareApplication.isTEST()) {
                                Toast.makeText(mContext, "\u522a\u9664\u820a\u6191\u8b49\u5931\u6557", Toast.LENGTH_LONG).show();
                            }
                        }
                        if (MiddlewareApplication.isTEST()) {
                            Toast.makeText(mContext, "\u522a\u9664\u539f\u6709\u6191\u8b49\u6a94\u662f\u5426\u6210\u529f?" + "\n" + b, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

    }

    /**
     * 送出憑證操作的追蹤紀錄
     */
    public void trackAction(CertAction action, String lable) {
        // Without a log function this does nothing. In test mode the request is only logged as
        // JSON and is not sent.
        if (mLogFunc != null) {
            REQB202 req = new REQB202();
            req.setUDID(mUDID);
            req.setAccount(mID);
            req.setCategory("CertOperation");
            // The enum constant's name, such as "RENEW", becomes the action field.
            req.setAction(action.toString());
            req.setLable(lable);
            mLogFunc.setREQ(req);
            if (MiddlewareApplication.isTEST()) {
                Logger.json(new Gson().toJson(req));
            } else {
                mLogFunc.request();
            }

        }
    }

    @Override
    public void applyCertBefore() {
        if (MiddlewareApplication.isTEST()) {
            Toast.makeText(mContext, "applyCertBefore", Toast.LENGTH_LONG).show();
        }
        AppUtil.LOGD(TAG, "applyCertBefore");
        trackAction(CertAction.APPLY, "applyCertBefore");
        if (mCertHandler != null) {
            mCertHandler.applyCertBefore();
        }
    }

    @Override
    public void revokeCertBefore() {
        if (MiddlewareApplication.isTEST()) {
            Toast.makeText(mContext, "revokeCertBefore", Toast.LENGTH_LONG).show();
        }
        AppUtil.LOGD(TAG, "revokeCertBefore");
        trackAction(CertAction.REVOKE, "revokeCertBefore");
        if (mCertHandler != null) {
            mCertHandler.revokeCertBefore();
        }
    }

    @Override
    public void renewCertBefore() {
        if (MiddlewareApplication.isTEST()) {
            Toast.makeText(mContext, "renewCertBefore", Toast.LENGTH_LONG).show();
        }
        AppUtil.LOGD(TAG, "renewCertBefore");
        trackAction(CertAction.RENEW, "renewCertBefore");
        if (mCertHandler != null) {
            mCertHandler.renewCertBefore();
        }
    }

    @Override
    public void applyCert(String pBirthday) {
        AppUtil.LOGD(TAG, "applyCert");
        if (mFunc != null) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.cert_applying), true);
            }
            trackAction(CertAction.APPLY, "ApplyCert");
            // Key generation and CSR creation run on a background thread. The request is sent
            // later from onPostExecute.
            new ApplyCerTask().execute(pBirthday);
        }
    }

    @Override
    public void revokeCert(String pBirthday) {
        AppUtil.LOGD(TAG, "revokeCert");
        if (mFunc != null) {
            trackAction(CertAction.REVOKE, "revokeCert");
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.cert_applying), true);
            }
            if (MiddlewareApplication.isTEST()) {
                Toast.makeText(mContext, "REQRVC", Toast.LENGTH_LONG).show();
            }
            // The request is built on the calling thread with no key work. Its response leads to
            // applyCert with the same birthday.
            REQRVC req = newREQRVC();
            req.setAppCode(mAppCode);
            req.setID(mID);
            req.setCN(mCN);
            req.setUDID(mUDID);
            req.setBirthday(pBirthday);
            req.setType(mType);
            mFunc.setREQ(req);
            mFunc.request();
        }
    }

    @Override
    public void regCert() {
        AppUtil.LOGD(TAG, "regCert");
        if (mFunc != null) {
            trackAction(CertAction.REGISTER, "regCert");
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.cert_applying), true);
            }
            Date date = new Date();
            // Month, day, 12-hour time and then year. The formatted text is signed with the
            // current key, and both the text and the signature are sent so the server can check
            // them against the new certificate.
            SimpleDateFormat sdFormat = new SimpleDateFormat("MM/dd hh:mm:ss yyyy");
            String utime = sdFormat.format(date);
            String signlog = sign(utime);

            if (MiddlewareApplication.isTEST()) {
                Toast.makeText(mContext, "REQRGC", Toast.LENGTH_LONG).show();
            }

            // The CN sent here is the one taken from the last query response.
            REQRGC req = newREQRGC();
            req.setID(mID);
            req.setUDID(mUDID);
            req.setCN(mCN);
            req.setUTime(utime);
            req.setSignLog(signlog);
            req.setType(mType);
            mFunc.setREQ(req);
            mFunc.request();
        }
    }

    @Override
    public void renewCert(String pBirthday) {
        AppUtil.LOGD(TAG, "renewCert");
        if (mFunc != null) {
            trackAction(CertAction.RENEW, "renewCert");
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.cert_renewing), true);
            }
            // Local files are removed before the new CSR is generated, so the old certificate is
            // no longer stored while the renew request is pending.
            deleteUserOldCert();
            new RenewCerTask().execute(pBirthday);
        }
    }

    @Override
    public void onDone() {
        AppUtil.LOGD(TAG, "onDone");
        if (mCertHandler != null) {
            mCertHandler.onDone();
        }
    }

    @Override
    public void onError(String code, String msg) {
        AppUtil.LOGD(TAG, "onError");
        // The code and message are joined with a space for the track record before being
        // forwarded.
        trackAction(CertAction.ERROR, code + " " + msg);
        if (mCertHandler != null) {
            mCertHandler.onError(code, msg);
        }
    }

    class RenewCerTask extends AsyncTask<String, Void, REQ> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (MiddlewareApplication.isTEST()) {
                Toast.makeText(mContext, "REQRNC Async", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected REQ doInBackground(String... param) {
            String birthday = param[0];
            // Runs off the main thread and replaces mPrivateKey with a new key. That key is the
            // one composed into the file after registration.
            String csr = genCSR(mCN);
            REQRNC req = newREQRNC();
            req.setAppCode(mAppCode);
            req.setID(mID);

            req.setUDID(mUDID);
            req.setCN(mCN);
            req.setCSR(csr);
            req.setBirthday(birthday);
            req.setType(mType);
            return req;
        }

        @Override
        protected void onPostExecute(REQ req) {
            // Runs on the main thread. The request is dropped if mFunc is null.
            if (mFunc != null) {
                mFunc.setREQ(req);
                mFunc.request();
            }
        }
    }

    class ApplyCerTask extends AsyncTask<String, Void, REQ> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (MiddlewareApplication.isTEST()) {
                Toast.makeText(mContext, "REQAPC Async", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected REQ doInBackground(String... params) {
            String birthday = params[0];
            // Same steps as RenewCerTask except that an apply request is built. The CSR uses the
            // CN taken from the last query.
            String csr = genCSR(mCN);
            REQAPC req = newREQAPC();
            req.setAppCode(mAppCode);
            req.setID(mID);
            req.setCN(mCN);
            req.setUDID(mUDID);
            req.setCSR(csr);
            req.setBirthday(birthday);
            req.setType(mType);
            return req;
        }

        @Override
        protected void onPostExecute(REQ req) {
            if (mFunc != null) {
                mFunc.setREQ(req);
                mFunc.request();
            }
        }
    }

    /**
     * Subclasses supply the concrete request objects. The base class fills in every field itself,
     * except in query_w_value.
     */
    public abstract REQQC newREQQC();

    protected abstract REQRVC newREQRVC();

    protected abstract REQAPC newREQAPC();

    protected abstract REQRNC newREQRNC();

    protected abstract REQRGC newREQRGC();

    /**
     * Category of each track record sent through trackAction.
     */
    enum CertAction {
        QUERY, APPLY, RENEW, REVOKE, REGISTER, DELETE, ERROR, MSG
    }
}
