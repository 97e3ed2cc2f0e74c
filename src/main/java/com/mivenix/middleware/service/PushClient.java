/*
 * Keeps a TCP link to a push server: it connects with up to three attempts, then a receive thread
 * reads framed bytes one at a time and passes parsed packets to registered SocketCallBack
 * listeners. Each frame is a head byte, a two-byte command, a 16-byte topic, a flag byte, a
 * two-byte body length, the body and an end byte. The first frame from the server must carry
 * command 0. Its body supplies oneTimePass, userNo and IP, which SendKeyBack echoes back before
 * marking the link ready, starting the heartbeat thread and subscribing to the user topic.
 * Publish, Subscribe and Unsubscribe build frames and write them through send, and both Publish
 * overloads refuse to write until _ConnectionStatus is CS_CONNECTREADY.
 */
package com.mivenix.middleware.service;

import android.util.Log;

import com.mivenix.middleware.model.SocketCallBack;
import com.mivenix.middleware.model.packet.Pack_631;
import com.mivenix.middleware.model.packet.Pack_ConnectStatus;
import com.mivenix.middleware.model.packet.Packet;
import com.mivenix.middleware.model.packet.Packet_3003;
import com.mivenix.middleware.model.packet.Packet_3062;
import com.mivenix.middleware.model.packet.Packet_621;
import com.mivenix.middleware.model.packet.Packet_9000;
import com.mivenix.middleware.model.packet.SocketUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class PushClient {
    static final String TAG = PushClient.class.getSimpleName();
    static String DEBUG_LOG = PushClient.class.getSimpleName();
    /**
     * Serves as both the connect timeout and the read timeout (setSoTimeout), in milliseconds; a
     * new value applies only to sockets created after the change.
     */
    public static int SERVER_SOCKET_TIMEOUT = 30000;
    /**
     * After each heartbeat send the heartbeat thread sleeps this many milliseconds, then stops if
     * no command-1 frame reset its flag in that time.
     */
    private static int HEART_BEAT_INTERVAL = 15000;
    private Socket socket = null;
    private Thread thread = null;
    private OutputStream dos = null;
    /**
     * Cached by the receive thread on first use; reConnect sets it to null so the next
     * ReceiveThread takes the new socket's stream.
     */
    private InputStream dis = null;
    private HashMap data = null;
    private JSONObject jdata = null;
    /**
     * API 功能代號
     */
    private String functionid = "";
    /**
     * 壓縮類別
     */
    private String compressType = "2";
    /**
     * header 語系
     */
    private static final String HEADER_LANGUAGE_BIG5 = "1";
    private static final String HEADER_LANGUAGE_UTF8 = "2";
    private String language = HEADER_LANGUAGE_UTF8;
    private String ResultCode = "";
    private String ResultMessage = "";
    private String uniqueSession = "";
    private String Result = "";
    private String accountid = "";
    private String channel = "";
    private String udid = "";
    private String checkSum = " ";
    private int port = 6890;
    private String serverhost = "127.0.0.1";
    private static final String _API_VERSION = "20161221";
    /**
     * Frame markers are not final: before the handshake the receive thread adopts the first byte
     * of an incoming frame as HEAD_1, and it stores the last byte of every frame as EOF_1, so
     * outgoing frames use the server's values from then on.
     */
    byte HEAD_1 = (byte) -2;
    byte EOF_1 = (byte) -3;
    /**
     * Fixed topic width; with it a frame header is 1 + 2 + 16 + 3 = 22 bytes, and the body starts
     * at offset 22.
     */
    int TCPLEN = 16;
    /**
     * oneTimePass (12 bytes), userNo (2 bytes) and IP (4 bytes) are filled in place by SendKeyBack
     * from the command-0 body and are copied into login, query and heartbeat bodies.
     */
    byte[] oneTimePass = new byte[12];
    byte[] userNo = new byte[2];
    byte[] IP;
    /**
     * queryList holds codes passed to the query methods; subscribeList holds trimmed topics from
     * successful Subscribe calls, and UnsubscribeAll walks it.
     */
    HashSet<String> queryList = new HashSet<String>();
    HashSet<String> subscribeList = new HashSet<String>();
    /**
     * A copy-on-write set lets the receive thread iterate over the listeners while other threads
     * add or remove them.
     */
    CopyOnWriteArraySet<SocketCallBack> callBackList = new CopyOnWriteArraySet<SocketCallBack>();
    static final String APP_NAME = "Apptest123456";
    static final byte FLAG_NONE = 0x00;
    private HeartBeatThread heartBeartThread = null;
    private ReceiveThread receiveThread = null;
    /**
     * RUN_RECEIVE is read once when a ReceiveThread starts; RUN_HEARTBEAT is read on every
     * heartbeat loop.
     */
    private boolean RUN_RECEIVE = false;
    private boolean RUN_HEARTBEAT = false;
    private int mBufferSize;
    String _MySIP;
    String _UserTopic;
    /**
     * Stays null until Handler or a failed connect sets it; written by connect paths and the
     * receive thread, read by Publish, the heartbeat loop and getSocketStatus.
     */
    private CONNECTION_STATUS _ConnectionStatus;

    public PushClient(String paramApiServer, int paramServerPort, String paramFunctionID, String paramAccountID, String paramAppVersion, String paramDeviceID, HashMap paramData) {
        // Uses buffer size 0 and compress type "2".
        this(paramApiServer, paramServerPort, paramFunctionID, paramAccountID, paramAppVersion, paramDeviceID, paramData, 0);
    }

    public PushClient(String paramApiServer, int paramServerPort, String paramFunctionID, String paramAccountID, String paramAppVersion, String paramDeviceID, HashMap paramData, int paramBufferSize) {
        this(paramApiServer, paramServerPort, paramFunctionID, paramAccountID, paramAppVersion, paramDeviceID, paramData, paramBufferSize, "2");
    }

    /**
     * @param paramCompressType 壓縮類別(default:2)
     */
    public PushClient(String paramApiServer, int paramServerPort, String paramFunctionID, String paramAccountID, String paramAppVersion, String paramDeviceID, HashMap paramData, int paramBufferSize, String paramCompressType) {
        // Stores the settings, then connects only when host and function id are non-blank after
        // trimming; on success Handler starts the receive thread. A null host or function id
        // throws NullPointerException at trim().
        this.mBufferSize = paramBufferSize;
        this.serverhost = paramApiServer;
        this.port = paramServerPort;
        this.functionid = paramFunctionID;
        this.accountid = paramAccountID;
        this.uniqueSession = paramAppVersion;
        this.channel = paramDeviceID;
        this.data = paramData;
        this.compressType = paramCompressType;
        if (this.serverhost.trim().equals(""))
            return;
        if (this.functionid.trim().equals(""))
            return;
        // initSocket clears the listener set before connecting, and Handler then starts reading
        // right away.
        if (initSocket()) {
            Handler();
        }
    }

    public PushClient(String paramApiServer, int paramServerPort, String paramFunctionID, String paramAccountID, String paramAppVersion, String paramDeviceID, String paramUdid, JSONObject paramData, int paramBufferSize, String paramCompressType) {
        // Stores the settings, including udid and a JSON payload, but opens no socket; reConnect
        // is what connects and starts the receive thread.
        this.mBufferSize = paramBufferSize;
        this.serverhost = paramApiServer;
        this.port = paramServerPort;
        this.functionid = paramFunctionID;
        this.accountid = paramAccountID;
        this.uniqueSession = paramAppVersion;
        this.channel = paramDeviceID;
        this.udid = paramUdid;
        this.jdata = paramData;
        this.compressType = paramCompressType;
        if (this.serverhost.trim().equals(""))
            return;
        if (this.functionid.trim().equals(""))
            return;
        if (this.jdata == null)
            return;
    }

    public PushClient(String paramApiServer, int paramServerPort, String paramFunctionID, String paramAccountID, String paramAppVersion, String paramDeviceID, JSONObject paramData, int paramBufferSize, String paramCompressType) {
        // Same as the constructor above without udid; it opens no socket either.
        this.mBufferSize = paramBufferSize;
        this.serverhost = paramApiServer;
        this.port = paramServerPort;
        this.functionid = paramFunctionID;
        this.accountid = paramAccountID;
        this.uniqueSession = paramAppVersion;
        this.channel = paramDeviceID;
        this.jdata = paramData;
        this.compressType = paramCompressType;
        if (this.serverhost.trim().equals(""))
            return;
        if (this.functionid.trim().equals(""))
            return;
        if (this.jdata == null)
            return;
    }

    public void setSocketCallback(SocketCallBack callback) {
        // Adding a listener that is already registered has no effect because this is a set;
        // initSocket and Disconnect empty the set, so listeners must be registered again after
        // either.
        callBackList.add(callback);
    }

    public void unSocketCallback(SocketCallBack callback) {
        callBackList.remove(callback);
    }

    /***
     * 取消所有訂閱與回調
     *
     */
    public void clearAllCallBackAndSubscribe() {
        // Listeners are dropped first, then an unsubscribe frame goes out for each recorded topic.
        callBackList.clear();

        UnsubscribeAll();
    }

    public void reConnect() {
        // Clearing the cached stream makes the next ReceiveThread read from the socket opened
        // below and not the old one.
        dis = null;
        // Index runs 0, 1, 2: a timeout on the first two tries is logged and retried, and the
        // third is rethrown to the outer catch. Any other exception ends the attempts at once.
        for (int index = 0; index != 3; ++index) {
            try {
                try {
                    this.socket = new Socket();
                    this.socket.setSoTimeout(SERVER_SOCKET_TIMEOUT);
                    this.socket.connect(new InetSocketAddress(this.serverhost, this.port), SERVER_SOCKET_TIMEOUT);
                    break;
                } catch (SocketTimeoutException e) {
                    if (index == 2) {
                        // Goes to the outer SocketTimeoutException handler, which marks the link
                        // disconnected and returns without starting any thread.
                        throw e;
                    }
                    Log.e(TAG, "Trying to connect to " + this.serverhost + "...");
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                return;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                return;
            } catch (SocketException e) {
                e.printStackTrace();
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                return;
            }
        }
        // Reached only through the break after a successful connect, because every failure path
        // returns.
        Handler();
    }

    private boolean initSocket() {
        // Listeners are removed before connecting, so only listeners added after construction
        // receive events.
        this.callBackList.clear();
        for (int index = 0; index != 3; ++index) {
            try {
                try {
                    this.socket = new Socket();
                    this.socket.setSoTimeout(SERVER_SOCKET_TIMEOUT);
                    this.socket.connect(new InetSocketAddress(this.serverhost, this.port), SERVER_SOCKET_TIMEOUT);
                    break;
                } catch (SocketTimeoutException e) {
                    if (index == 2) {
                        throw e;
                    }
                    Log.e(TAG, "Trying to connect to " + this.serverhost + "...");
                }
            } catch (UnknownHostException e) {
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                e.printStackTrace();
                return false;
            } catch (SocketTimeoutException e) {
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                e.printStackTrace();
                return false;
            } catch (SocketException e) {
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                e.printStackTrace();
                return false;
            }
        }
        // As in reconnect, the loop ends only through the break, so true means the socket
        // connected.
        return true;
    }

    /**
     * Sends a fixed command-1 frame on a timer and ends when the receive thread has not called
     * ResetTime within one interval.
     */
    private class HeartBeatThread extends Thread {
        private byte[] BHT = null;
        private boolean _HeartBeatBack = true;

        public HeartBeatThread(byte HEAD_1, byte EOF_1) {
            // getPacket reads the outer HEAD_1, EOF_1 and IP fields now, so the frame is fixed at
            // construction: 1 + 2 + 16 + 3 + 4 + 1 = 27 bytes with the 4 IP bytes as its body.
            // Creating the thread only after SendKeyBack keeps the server-supplied IP in it.
            BHT = getPacket((short) 0x0001, APP_NAME, IP);
        }

        public void run() {
            try {

                // Each pass clears the flag, sends unless disconnected, and sleeps. If no reply
                // arrived, the exception ends the thread without changing _ConnectionStatus. While
                // disconnected nothing is sent, so the flag stays false and the thread stops after
                // one interval. An interrupt during the sleep also ends it.
                while (!isInterrupted() && RUN_HEARTBEAT) {
                    _HeartBeatBack = false;
                    if (_ConnectionStatus != CONNECTION_STATUS.CS_DISCONNECTED) {
                        send(BHT);
                    }
                    Thread.sleep(HEART_BEAT_INTERVAL);
                    if (!_HeartBeatBack) {
                        throw new Exception("伺服器沒有回覆 Heart Beat 逾時");
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void ResetTime() {
            // Called from the receive thread when a command-1 frame arrives.
            _HeartBeatBack = true;
        }
    }

    /**
     * Example: cmd 0x0001 and a 4-byte body give 27 bytes. Byte 0 is HEAD_1, bytes 1-2 are 0x01
     * 0x00 (low byte first), bytes 3-18 hold the topic, 19 is FLAG_NONE, 20-21 are 0x04 0x00,
     * 22-25 hold the body and 26 is EOF_1. Only the low 16 bits of the body length are written.
     */
    public byte[] getPacket(short cmd, String topic, byte[] body) {
        byte[] result = new byte[1 + 2 + TCPLEN + 3 + body.length + 1];
        result[0] = HEAD_1;
        result[1] = (byte) (cmd & 0xFF);
        result[2] = (byte) ((cmd >> 8) & 0xFF);
        // Pads with spaces to 16 characters, then copies exactly the first 16 bytes of the
        // encoding, so longer topics are cut off.
        while (topic.length() < TCPLEN) {
            topic += " ";
        }

        System.arraycopy(topic.getBytes(), 0, result, 3, TCPLEN);
        result[3 + TCPLEN] = FLAG_NONE;
        result[4 + TCPLEN] = (byte) (body.length & 0xFF);
        result[5 + TCPLEN] = (byte) ((body.length >> 8) & 0xFF);
        if (body.length > 0) {
            System.arraycopy(body, 0, result, 6 + TCPLEN, body.length);
        }
        result[6 + TCPLEN + body.length] = EOF_1;
        return result;
    }

    public void login(String ID, String password) {


        // 90-byte body: userNo at 0-1, ID padded to 12 at 2-13, password padded to 32 at 14-45,
        // 'T' at 46, "TDX" at 47-49, int 1 at 50-53, IP at 54-57, oneTimePass at 58-69, seven
        // spaces at 70-76, int 1 at 77-80, and zeros at 81-89.
        byte[] body = new byte[90];
        System.arraycopy(userNo, 0, body, 0, 2);
        System.arraycopy(SocketUtil.paddingRight(ID, 12).getBytes(), 0, body, 2, 12);
        System.arraycopy(SocketUtil.paddingRight(password, 32).getBytes(), 0, body, 14, 32);

        body[46] = 'T';
        System.arraycopy("TDX".getBytes(), 0, body, 47, 3);
        System.arraycopy(SocketUtil.intToByteArray(1), 0, body, 50, 4);
        System.arraycopy(IP, 0, body, 54, 4);
        System.arraycopy(oneTimePass, 0, body, 58, 12);
        System.arraycopy("       ".getBytes(), 0, body, 70, 7);
        System.arraycopy(SocketUtil.intToByteArray(1), 0, body, 77, 4);
        // The Publish result is discarded; before the command-0 handshake nothing is sent, and the
        // userNo, IP and oneTimePass bytes are still zeros.
        Publish("Login.Sv", 100, body);

    }

    public Byte queryStock(String sCode) {
        // The code is recorded even if the publish below fails.
        queryList.add(sCode);
        // 23-byte body: market byte 'T' at 0, the code padded to 20 at 1-20, and userNo at 21-22.
        byte[] qurey = new byte[23];
        qurey[0] = 'T';
        System.arraycopy(SocketUtil.paddingRight(sCode, 20).getBytes(), 0, qurey, 1, 20);
        System.arraycopy(userNo, 0, qurey, 21, userNo.length);

        // Returns the Publish status boxed: 0 when sent, -1 when not ready or the write failed.
        return Publish("Lastick.Sv", 620, qurey);
    }

    public Byte queryIndex(String sCode, byte Market) {
        // Same 23-byte layout as queryStock, with the caller's market byte in place of 'T' and
        // command 630.
        queryList.add(sCode);
        byte[] qurey = new byte[23];
        qurey[0] = Market;
        System.arraycopy(SocketUtil.paddingRight(sCode, 20).getBytes(), 0, qurey, 1, 20);
        System.arraycopy(userNo, 0, qurey, 21, userNo.length);

        return Publish("Lastick.Sv", 630, qurey);
    }

    private void Handler() {
        // A fresh zero IP array is what HeartBeatThread and login copy until SendKeyBack
        // overwrites it in place. Status goes to disconnected, then Connect moves it to
        // connecting.
        IP = new byte[4];
        _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
        Connect();
    }


    public void UnsubscribeAll() {
        // 使用List去儲存Set
        ArrayList<String> templist = new ArrayList<String>(subscribeList);

        queryList.clear();

        String stock;
        for (int i = templist.size() - 1; i >= 0; i--) {
            stock = templist.get(i);
            int result = Unsubscribe(stock);
            Log.i(TAG, "Unsubscribe:" + stock + ", result:" + result);
        }
        // Also drops topics whose unsubscribe frame failed to send.
        subscribeList.clear();
    }

    /**
     * 取消訂閱
     *
     * @param topic
     * @return 0-成功, -1-失敗, -2-Topic長度溢位
     */
    final public int Unsubscribe(String topic) {
        // Builds a 23-byte command-3 frame with an empty body. It does not check
        // _ConnectionStatus, and send returns without writing when there is no connected socket,
        // so 0 can come back with nothing written.
        int ret = 0;
        if (topic == null) {
            topic = "";
        }

        int topicLen = topic.getBytes().length;
        // The limit is in encoded bytes: a 17-character ASCII topic returns -2 and sends nothing.
        if (topicLen > TCPLEN) {
            return -2;
        }

        byte[] subCmd = new byte[1 + 2 + TCPLEN + 3 + 1];
        subCmd[0] = HEAD_1;
        subCmd[1] = 0x03;
        subCmd[2] = 0x00;

        // The topic is copied left-aligned and the rest of the field stays zero bytes, unlike
        // getPacket, which pads with spaces.
        System.arraycopy(topic.getBytes(), 0, subCmd, 3, topicLen);
        subCmd[3 + TCPLEN] = FLAG_NONE;
        subCmd[3 + TCPLEN + 1] = 0;
        subCmd[3 + TCPLEN + 2] = 0;
        subCmd[3 + TCPLEN + 3] = EOF_1;

        try {
            send(subCmd);

        } catch (IOException e) {
            ret = -1;
            e.printStackTrace();
        }

        if (ret == 0) {
            // Removes the trimmed form, matching how Subscribe stores topics.
            subscribeList.remove(topic.trim());
        }
        return ret;
    }

    /**
     * 訂閱--
     * 0-成功, 1-失敗, -1-重複訂閱, -2-長度溢位
     *
     * @param topic
     * @return
     */
    final public int Subscribe(String topic) {
        // Returns 0 when sent, 1 when the write failed, -1 when already recorded and -2 when the
        // topic exceeds 16 bytes. The duplicate check compares the untrimmed topic with the
        // trimmed entries.
        int ret = 0;

        if (subscribeList.contains(topic)) {
            Log.d(TAG, "Subscribe duplicate: " + topic);
            ret = -1;
        } else {
            if (topic == null) {
                topic = "";
            }

            int topicLen = topic.getBytes().length;

            if (topicLen > TCPLEN) {
                return -2;
            }

            byte[] subCmd = new byte[1 + 2 + TCPLEN + 3 + 1];
            subCmd[0] = HEAD_1;
            // Command 2 with an empty body; the frame layout otherwise matches Unsubscribe.
            subCmd[1] = 0x02;
            subCmd[2] = 0x00;

            System.arraycopy(topic.getBytes(), 0, subCmd, 3, topicLen);
            subCmd[3 + TCPLEN] = FLAG_NONE;
            subCmd[3 + TCPLEN + 1] = 0;
            subCmd[3 + TCPLEN + 2] = 0;
            subCmd[3 + TCPLEN + 3] = EOF_1;
            try {
                send(subCmd);
                ret = 0;
            } catch (IOException e) {
                ret = 1;
                e.printStackTrace();
            }

            if (ret == 0) {
                // Topics starting with "UN", such as the user topic "UN00042" built in
                // SendKeyBack, are sent but never recorded, so UnsubscribeAll does not unsubscribe
                // them and repeat calls are not flagged as duplicates.
                if (!topic.startsWith("UN")) {
                    queryList.remove(topic.trim());
                    subscribeList.add(topic.trim());
                }
            }
        }
        return ret;
    }

    /**
     * 發布訊息
     *
     * @param p_topic 主題名稱
     * @param p_cmd   指令
     * @param p_body  內容資訊
     * @param p_flag  旗標
     * @return 回傳status 0-成功, -1-失敗
     */
    final public byte Publish(String p_topic, int p_cmd, byte[] p_body, byte p_flag) {
        // When not ready, status is -1 and nothing is built. Unlike the three-argument overload,
        // this one trims the topic and writes the caller's flag byte. p_body must be non-null, and
        // a topic over 16 bytes makes arraycopy throw IndexOutOfBoundsException, which the
        // IOException catch does not handle.
        int status = 0;
        if (_ConnectionStatus != CONNECTION_STATUS.CS_CONNECTREADY) {
            status = -1;
        }
        int cmd = p_cmd;
        int bodyLen = p_body.length;
        // 過濾空值
        if (p_topic == null) {
            p_topic = "";
        }
        p_topic = p_topic.trim();
        int topicLen = p_topic.getBytes().length;

        /**
         寫入 Stream
         */
        if (status == 0) {
            ByteArrayOutputStream byteos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(byteos);
            try {
                // The lock is on a DataOutputStream created in this call, so it does not order
                // writes between threads.
                synchronized (dos) {
                    byte[] header = new byte[1 + 2 + TCPLEN + 3];
                    header[0] = HEAD_1;// head
                    header[1] = (byte) (cmd & 0xFF);// func1
                    // The cast to byte keeps bits 8-15 of the command, for example 620 = 0x026C
                    // gives header[1] = 0x6C and header[2] = 0x02.
                    header[2] = (byte) (cmd >> 8);// func2
                    System.arraycopy(p_topic.getBytes(), 0, header, 3, topicLen);
                    header[3 + TCPLEN] = p_flag;// Flag

                    header[4 + TCPLEN] = (byte) (bodyLen & 0xFF);
                    header[5 + TCPLEN] = (byte) (bodyLen >> 8);
                    dos.write(header);
                    dos.write(p_body);
                    dos.writeByte(EOF_1);
                    dos.flush();

                    // The whole frame goes to the socket in one send call.
                    byte[] senData = byteos.toByteArray();
                    send(senData);
                }
            } catch (IOException e) {
                e.printStackTrace();
                status = -1;
            } finally {
                byteos.reset();
            }
        }
        return (byte) status;
    }

    /**
     * 發布
     *
     * @param p_topic
     * @param p_cmd
     * @param p_body
     * @return
     */
    final public byte Publish(String p_topic, int p_cmd, byte[] p_body) {
        // Returns 0 when sent and -1 when not ready or the write failed. It takes the topic as
        // given, with no trim.
        int status = 0;

        if (_ConnectionStatus != CONNECTION_STATUS.CS_CONNECTREADY) {
            status = -1;
        } else {
            int cmd = p_cmd;
            int bodyLen = p_body.length;
            if (p_topic == null) {
                p_topic = "";
            }
            // Counts characters, and that many bytes of the encoding are copied, so the topic is
            // expected to be at most 16 single-byte characters. A longer one throws
            // IndexOutOfBoundsException to the caller.
            int topicLen = p_topic.length();
            byte[] header = new byte[1 + 2 + TCPLEN + 3];
            try {
                // Example: the 90-byte login body gives 22 + 90 + 1 = 113 bytes, with header[20] =
                // 90, header[21] = 0 and the end byte at index 112.
                byte[] senData = new byte[header.length + bodyLen + 1];
                header[0] = HEAD_1;
                header[1] = (byte) (cmd & 0xFF);
                header[2] = (byte) (cmd >> 8);
                System.arraycopy(p_topic.getBytes(), 0, header, 3, topicLen);
                header[3 + TCPLEN] = FLAG_NONE;
                header[4 + TCPLEN] = (byte) (bodyLen & 0xFF);
                header[5 + TCPLEN] = (byte) (bodyLen >> 8);
                System.arraycopy(header, 0, senData, 0, header.length);
                System.arraycopy(p_body, 0, senData, header.length, bodyLen);
                senData[senData.length - 1] = EOF_1;
                send(senData);
                status = 0;
            } catch (IOException e) {
                e.printStackTrace();
                status = -1;
            }
        }

        return (byte) status;
    }

    /**
     * With no socket, or one that never connected, this returns without writing and without an
     * error, so callers report success.
     */
    private void send(byte[] data) throws IOException {
        if (socket == null) {
            return;
        }
        if (!socket.isConnected()) {
            return;
        }
        try {
            OutputStream out = null;

            // Only fetching the stream is locked; the write and flush below run outside the lock.
            synchronized (socket) {
                out = socket.getOutputStream();
            }

            out.write(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrows the same exception; because the try block throws only IOException or
            // unchecked exceptions, the throws clause still holds.
            throw e;
        }
    }


    /**
     * 連接Server
     */
    final public void Connect() {
        // Opens no socket; it relies on the socket set by initSocket or reConnect and starts a new
        // ReceiveThread, replacing the reference to any earlier one.
        Log.i(TAG, "Connect(), _ConnectionStatus=" + _ConnectionStatus);
        _ConnectionStatus = CONNECTION_STATUS.CS_CONNECTING;
        // 初始化 Thread
        receiveThread = new ReceiveThread();
        receiveThread.setName("ReceiveThread");
        RUN_RECEIVE = true;
        receiveThread.start();
        Log.i(TAG, "ReceiveThread start");

    }

    public static enum CONNECTION_STATUS {
        CS_CONNECTREADY, CS_CONNECTING, CS_DISCONNECTED;
    }

    /**
     * 中斷連接
     */
    final public void Disconnect() {
        // Interrupts both threads and drops the listeners but neither closes the socket nor
        // changes _ConnectionStatus. A receive thread blocked in read keeps waiting until a byte
        // arrives or the read timeout throws, and by then no listener is left to be told.
        Log.i(TAG, "Disconnect()");
        try {
            if (receiveThread != null) {
                receiveThread.interrupt();
            }
            if (heartBeartThread != null) {
                heartBeartThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            receiveThread = null;
            heartBeartThread = null;
        }

        callBackList.clear();
    }

    /**
     * 結束
     */
    public void finish() {
        Log.i(TAG, "finish()");
        try {
            // Closing the socket after Disconnect makes a blocked read throw SocketException,
            // which ends the receive thread.
            Disconnect();
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
    }

    public int getSocketStatus() {
        // Maps connecting to 1 and disconnected to -1; ready, and the state before any connect
        // attempt, map to 0.
        return _ConnectionStatus == CONNECTION_STATUS.CS_CONNECTING ? 1 : _ConnectionStatus == CONNECTION_STATUS.CS_DISCONNECTED ? -1 : 0;
    }


    /**
     * Parses the stream with rcvLen as a 1-based position in the current frame; these fields keep
     * their values from one frame to the next.
     */
    class ReceiveThread extends Thread {
        private byte CB;
        private byte[] body = null;
        private byte[] topic = new byte[TCPLEN];
        private int rcvLen = 0;
        private int dataType = 0;
        private int bodyLen = 0;
        /**
         * False until the first frame with command 0 is seen; until then any byte is accepted as
         * the head and any other command ends the thread.
         */
        private boolean RcvDT2 = false;

        public void run() {

            // Checked once at start; after that the loop runs until interrupted, disconnected or
            // the stream fails.
            if (!RUN_RECEIVE || socket == null) {
                return;
            }
            if (!socket.isConnected()) {
                return;
            }
            /**
             * socket 連結完 Server
             * 執行接收 read byte
             */
            try {
                if (dis == null) {
                    dis = socket.getInputStream();
                }

                while (!isInterrupted()) {
                    /**
                     * read byte 流
                     */
                    if (_ConnectionStatus == CONNECTION_STATUS.CS_DISCONNECTED) {
                        // Set by the read-failure paths or a failed connect; checked before every
                        // byte.
                        throw new Exception("ReceiveThread Socket close");
                    }
                    // Blocks for at most SERVER_SOCKET_TIMEOUT; a timeout throws
                    // SocketTimeoutException and ends the thread as disconnected, so the server
                    // must send a byte at least every 30 s (heartbeat replies every 15 s do).
                    int read = dis.read();
                    if (read == -1) {
                        throw new Exception("ReceiveThread Socket close");
                    }
                    CB = (byte) read;
                    // 協議首碼 防呆
                    if (rcvLen == 1 && RcvDT2) {
                        // 只要見到 HEAD
                        if (CB == HEAD_1) {
                            // Resynchronises after the handshake: if the byte after a frame's
                            // first byte is itself HEAD_1, the earlier byte is dropped and this
                            // one starts the frame.
                            rcvLen = 0;
                            bodyLen = 0;
                        }
                    }
                    rcvLen++;
                    /**
                     * rcvLen == 1 協議首碼
                     */
                    if (rcvLen == 1) {
                        // A wrong head after the handshake is only printed; the byte is still
                        // treated as the frame's head.
                        if (RcvDT2 && CB != HEAD_1) {
                            System.out.println("Exception 封包格式HEAD_1錯誤,HEAD_1:" + HEAD_1 + " 不等於 " + CB + " ,rcvLen=" + rcvLen + ",RcvDT2=" + RcvDT2);
                        } else if (!RcvDT2)
                            HEAD_1 = CB;
                    }
                    /**
                     *  2,3 byte 代表 cmd 訊息型態
                     *  提取 dataType
                     */
                    else if (rcvLen == 2) {
                        // temp is the shared two-byte scratch field declared below, also used by
                        // doAnalyze on this same thread.
                        temp[0] = CB;
                    } else if (rcvLen == 3) {
                        temp[1] = CB;
                        // The first frame's command must be 0; anything else throws and ends the
                        // thread with the link marked disconnected.
                        dataType = SocketUtil.byteArrayToShort(temp);
                        if (!RcvDT2) {
                            if (dataType != 0) {
                                throw new Exception("斷線 RcvDT2=[" + RcvDT2 + "],dataType=[" + dataType + "]");
                            } else {
                                RcvDT2 = true;
                            }
                        }
                    }
                    /**
                     * 表頭軸 topic
                     * 4 - 19 代表 topic
                     *
                     * 21 - 22 代表 body 長度（bodyLen）
                     */
                    else if (rcvLen > 3 && rcvLen < 20) {
                        // Positions 4-19 fill topic[0..15]; position 20, the flag byte, matches no
                        // branch and is skipped.
                        topic[rcvLen - 4] = CB;
                    } else if (rcvLen == 21) {
                        temp[0] = CB;
                    } else if (rcvLen == 22) {
                        temp[1] = CB;
                        bodyLen = SocketUtil.byteArrayToShort(temp);
                        // A new body array is allocated per frame, so the array handed to
                        // doAnalyze is not reused.
                        body = new byte[bodyLen];
                    }
                    /**
                     * 從 23 byte 開始 身體軸
                     */
                    if (bodyLen > 0 && rcvLen > 22 && rcvLen <= 22 + bodyLen) {
                        body[rcvLen - 23] = CB;
                    }
                    // The end byte sits at position 23 + bodyLen: 27 for a 4-byte body, or 23 for
                    // an empty one. doAnalyze runs before that byte is stored as EOF_1, and its
                    // value is never checked.
                    if (rcvLen == 22 + bodyLen + 1) {
                        doAnalyze(dataType, body);
                        rcvLen = 0;
                        bodyLen = 0;
                        EOF_1 = CB;
                    }
                }
            } catch (IOException e) {
                // Any read failure marks the link disconnected, so the finally block notifies the
                // listeners.
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                e.printStackTrace();
            } catch (Exception e) {
                _ConnectionStatus = CONNECTION_STATUS.CS_DISCONNECTED;
                e.printStackTrace();
            } finally {
                /** 伺服器斷線 */
                if (_ConnectionStatus == CONNECTION_STATUS.CS_DISCONNECTED) {
                    Pack_ConnectStatus PC = new Pack_ConnectStatus(false);
                    for (SocketCallBack callback : callBackList) {
                        if (callback == null) {
                            continue;
                        }
                        callback.callBack(PC);
                    }
                }
            }
        }

        /**
         * Two-byte scratch for building short values from a frame; it belongs to this receive
         * thread only.
         */
        byte[] temp = new byte[2];

        // 依 dataType 解析
        public void doAnalyze(int dataType, byte[] p_body) throws IOException {
            // Dispatches on the command: 0 handshakes, 1 resets the heartbeat, 2-4 and unknown
            // commands are ignored, 5 disconnects, and 621, 631, 9000, 3003 and 3062 parse into
            // packets for the listeners. Any exception is printed here, so a bad frame does not
            // end the receive loop.
            try {
                Packet p;
                switch (dataType) {
                    case 0:

                        // Must come before the heartbeat thread is built, because the heartbeat
                        // body copies IP, which SendKeyBack fills in.
                        SendKeyBack(p_body);

                        // Only one heartbeat thread runs: a second command 0 interrupts the old
                        // one before starting a new one.
                        if (heartBeartThread != null) {
                            heartBeartThread.interrupt();
                        }
                        heartBeartThread = new HeartBeatThread(HEAD_1, EOF_1);
                        heartBeartThread.setName("HeartBeatThread");
                        RUN_HEARTBEAT = true;
                        heartBeartThread.start();
                        Log.i(TAG, "HeartBeatThread start");

                        // _UserTopic starts with "UN", so Subscribe sends it but does not record
                        // it.
                        Subscribe(_UserTopic);
                        p = null;
                        break;

                    case 1:
                        // If Disconnect has set heartBeartThread to null, this throws
                        // NullPointerException, which is caught below.
                        heartBeartThread.ResetTime();
                        p = null;
                        break;

                    case 2:
                    case 3:
                    case 4:
                        p = null;
                        break;

                    case 5:
                        // Called on this same thread, so it interrupts itself: the loop ends at
                        // its next check and, since the state is not disconnected, no listener is
                        // notified.
                        Disconnect();
                        return;
                    case 101:

                        byte[] fileData = null;


                        // The first two bytes are a result code. At 0, a 12-byte name at offset 2,
                        // a 21-byte type at 14 and a short at 35-36 are read; otherwise a length
                        // at 4-5 and that many bytes from offset 6. p stays null, so no listener
                        // runs.
                        temp[0] = p_body[0];
                        temp[1] = p_body[1];
                        int mError = SocketUtil.byteArrayToShort(temp);
                        if (mError == 0) {

                            byte[] filename = new byte[12];
                            System.arraycopy(p_body, 2, filename, 0, filename.length);
                            String mFileName = new String(filename).trim();
                            byte[] newType = new byte[21];
                            System.arraycopy(p_body, 14, newType, 0, newType.length);
                            String mNewType = new String(newType).trim();

                            temp[0] = p_body[35];
                            temp[1] = p_body[36];
                            int mTableInfo = SocketUtil.byteArrayToShort(temp);
                            p = null;
                        } else {

                            temp[0] = p_body[4];
                            temp[1] = p_body[5];
                            int Ex_Length = SocketUtil.byteArrayToShort(temp);
                            fileData = new byte[Ex_Length];
                            System.arraycopy(p_body, 6, fileData, 0, fileData.length);
                            p = null;
                        }
                        break;
                    case 621:
                        p = Packet_621.parse(p_body);
                        break;
                    case 631:
                        p = Pack_631.parse(p_body);
                        break;
                    case 9000:
                        p = Packet_9000.parse(p_body);
                        break;
                    case 3003:
                        p = Packet_3003.parse(p_body);
                        break;
                    case 3062:
                        p = Packet_3062.parse(p_body);
                        break;
                    case 3068:
                    default:
                        p = null;
                        break;
                }
                // Every listener gets the same packet object; an exception in one listener skips
                // the listeners after it for this packet.
                if (callBackList != null && p != null) {

                    for (SocketCallBack callback : callBackList) {
                        if (callback == null) {
                            continue;
                        }
                        callback.callBack(p);
                    }

                }
            } catch (Exception e) {
                System.out.println("doAnalyze Exception"
                        + ":" + e.getMessage());
                e.printStackTrace();
            }

        }

        private void SendKeyBack(byte[] body) {
            System.arraycopy(body, 0, oneTimePass, 0, oneTimePass.length);
            System.arraycopy(body, 12, userNo, 0, userNo.length);
            System.arraycopy(body, 14, IP, 0, IP.length);
            _MySIP = String.format("%d.%d.%d.%d", IP[0] & 0xFF, IP[1] & 0xFF, IP[2] & 0xFF, IP[3] & 0xFF);
            // Five zero-padded digits, so a user number read as 42 gives "UN00042".
            _UserTopic = String.format("UN%05d", SocketUtil.byteArrayToShort(userNo));
            System.arraycopy(SocketUtil.paddingRight(APP_NAME, 15).getBytes(), 0, body, 18, 15);
            byte[] backCmd = getPacket((short) 0x0000, APP_NAME, body);
            // Status is set to ready before the echo is sent, so Publish accepts frames even if
            // that send fails.
            _ConnectionStatus = CONNECTION_STATUS.CS_CONNECTREADY;
            try {
                send(backCmd);
                // Listeners hear Pack_ConnectStatus(true) only when the echo send did not throw.
                Pack_ConnectStatus PC = new Pack_ConnectStatus(true);
                for (SocketCallBack callback : callBackList) {
                    if (callback == null) {
                        continue;
                    }
                    callback.callBack(PC);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

}
