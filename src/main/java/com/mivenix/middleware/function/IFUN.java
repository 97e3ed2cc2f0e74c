package com.mivenix.middleware.function;

import com.mivenix.middleware.server.Protocol;

/**
 * 使用Middleware 的App，以過繼，實作此interface 可執行進一步設定
 */
public interface IFUN {

    /**
     * 哪種通信協議 Socket, Http,...etc
     * @return Protocol
     * @see com.mivenix.middleware.server.Protocol
     */
    Protocol getProtocol();

    /**
     * 後台正式環境的ip位址
     * @return String ip address
     */
    String getServerAddress();

    /**
     * 後台測試環境的ip位址
     * @return String ip address
     */
    String getServerAddress_Test();

    /**
     * 後台正式環境的port位址
     * @return int port number
     */
    int getServerPort();

    /**
     * 後台測試環境的port位址
     * @return int port number
     */
    int getServerPort_Test();


    /**
     * 對server發起Request 並在內部呼叫callback
     */
    void request();
}
