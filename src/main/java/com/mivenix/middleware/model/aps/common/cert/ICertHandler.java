package com.mivenix.middleware.model.aps.common.cert;

/**
 * Certificate operations and their result callbacks. The *Before steps run ahead of the birthday
 * prompt.
 */
public interface ICertHandler {
    public abstract void applyCertBefore();

    public abstract void applyCert(String birthday);

    public abstract void regCert();

    public abstract void revokeCertBefore();

    public abstract void revokeCert(String birthday);

    public abstract void renewCertBefore();

    public abstract void renewCert(String birthday);

    public abstract void onDone();

    public abstract void onQueryDone();

    public abstract void onError(String result, String msg);
}
