/*
 * Names the operation the birthday prompt dispatches to; DONE selects none.
 */
package com.mivenix.middleware.model.aps.common.cert;

public enum CertStatus {
    APPLY, REVOKE, RENEW, DONE;
}
