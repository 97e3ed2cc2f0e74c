package com.mivenix.middleware.server;

/**
 * Server 使用的通訊協定
 *
 * <PRE>
 * SOCKET : 使用 Socket 通訊
 * HTTP : 使用 HTTP 通訊協定
 * SOAP : 使用 SOAP 通訊協定
 * </PRE>
 */
public enum Protocol
{
    /**
     * Socket transport.
     */
    SOCKET,
    HTTP,
    SOAP;
}
