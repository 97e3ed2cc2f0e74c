/*
 * Receives a raw server response string, a result Bundle and any failure.
 */
package com.mivenix.middleware.callback;

import android.os.Bundle;

/**
 * Server callback interface
 *
 */
public interface ServerCallback
{
    public void onResponse(String response,  Bundle bundle, Exception e);
}
