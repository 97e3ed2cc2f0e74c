/*
 * Reads an Android system property by its key through reflection and returns the property's value
 * as a string. Any failure other than an IllegalArgumentException yields an empty string.
 */
package com.mivenix.middleware.utils;

import android.content.Context;

// SystemPropertiesProxy provides a "get" interface to the
// hidden (SDK-wise) class android.os.SystemProperties.
public class SystemPropertiesProxy {
  public static String get(Context context, String key)
      throws IllegalArgumentException {
    String ret = "";
    try {
      ClassLoader cl = context.getClassLoader();
      @SuppressWarnings("rawtypes")
      Class SystemProperties = cl.loadClass("android.os.SystemProperties");

      @SuppressWarnings("rawtypes")
      Class[] paramTypes = { String.class };
      // Looks up the static one-argument get(String) method on the loaded class.
      java.lang.reflect.Method get = SystemProperties.getMethod("get",
          paramTypes);

      Object[] params = { new String(key) };
      // The static method ignores the receiver, so the Class object is passed where an instance
      // would go.
      ret = (String) get.invoke(SystemProperties, params);
    } catch (IllegalArgumentException iAE) {
      // IllegalArgumentException is rethrown to the caller. The catch-all below turns
      // class-loading or invocation failures into an empty result.
      throw iAE;
    } catch (Exception e) {
      ret = "";
    }

    return ret;
  }
}
