/*
 * Contract with a single method, doAction, taking no arguments and returning nothing.
 */
package com.mivenix.middleware.model;

public interface IREQ {
    public void doAction();
}
