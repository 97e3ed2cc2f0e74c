/*
 * Stand-in for the quote push server that com.mivenix.middleware.service.PushClient talks to: a
 * socket server on quote.example:6890 (stubs/hosts) speaking PushClient's packet layout (HEAD 0xFE,
 * cmd 2 bytes little-endian, topic 16, flag 1, body length 2 little-endian, body, EOF 0xFD).
 * - On connect it sends the handshake, cmd 0: one-time pass 12, user number 2, the client's IP 4,
 *   and 15 bytes for the client's app name; the client sends it back with its app name (any change
 *   to pass, user number or IP closes the connection), and what comes before is ignored.
 * - cmd 1 heartbeat: answered with cmd 1. cmd 2 subscribe: pushes the topic's current quote, a
 *   stock code gives 3062, an index code 3003, and "Market.<market>" the market's status 9000
 *   (quotes do not change here, so cmd 3 unsubscribe has nothing to stop).
 * - cmd 100 login on Login.Sv: user number and one-time pass must be this connection's, ID and
 *   password are checked against accounts.json; the answer is cmd 101 to the user's topic, and a
 *   failed login closes the connection.
 * - cmd 620 / 630 on Lastick.Sv (a logged-in user only): the stock's 621 (3062, 3068 and stock
 *   info records) and the index's 631.
 * Quotes and market states come from stubs/data/quotes.json; prices go out in hundredths.
 */
package standin.push;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import standin.aps.ApsServer;
import standin.aps.Data;

public class PushServer {

    public static final int PORT = 6890;
    static final byte HEAD = (byte) 0xFE;
    static final byte EOF = (byte) 0xFD;
    private static ServerSocket sServer;
    private static final AtomicInteger sUsers = new AtomicInteger();

    private final Socket mSocket;
    private final byte[] mHello = new byte[33];
    private final int mUserNo = sUsers.incrementAndGet();
    private boolean mReady;
    private boolean mLoggedIn;
    private int mSeq;

    /** Starts the server once per process on the address that stubs/hosts gives quote.example. */
    public static synchronized void start() throws Exception {
        if (sServer == null) {
            sServer = ApsServer.listen("quote.example", PORT, "push-standin", socket -> new PushServer(socket).serve());
        }
    }

    private PushServer(Socket socket) {
        mSocket = socket;
    }

    private void serve() {
        try (Socket s = mSocket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] pass = new byte[12];
            new SecureRandom().nextBytes(pass);
            ByteBuffer.wrap(mHello).order(ByteOrder.LITTLE_ENDIAN).put(pass).putShort((short) mUserNo)
                    .put(s.getInetAddress().getAddress());
            send(0, "", mHello);
            while (true) {
                int head = in.read();
                if (head < 0) {
                    return;
                }
                int cmd = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                byte[] topic = new byte[16];
                in.readFully(topic);
                in.readByte();
                byte[] body = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
                in.readFully(body);
                if ((byte) head != HEAD || in.readByte() != EOF
                        || !handle(cmd, new String(topic, StandardCharsets.US_ASCII).trim(), body)) {
                    return;
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** False closes the connection. */
    private boolean handle(int cmd, String topic, byte[] body) throws Exception {
        if (cmd == 0) {
            mReady = body.length == mHello.length && Arrays.equals(Arrays.copyOf(body, 18), Arrays.copyOf(mHello, 18));
            return mReady;
        }
        if (!mReady) {
            return true;
        }
        switch (cmd) {
            case 1:
                send(1, topic, Arrays.copyOfRange(mHello, 14, 18));
                return true;
            case 2:
                push(topic);
                return true;
            case 100:
                return login(body);
            case 620:
            case 630:
                if (!mLoggedIn) {
                    reply101(9001, "尚未登入");
                    return true;
                }
                String code = new String(body, 1, 20, StandardCharsets.US_ASCII).trim();
                synchronized (Data.class) {
                    JsonObject stock = find("stocks", code, null);
                    JsonObject index = find("indexes", code, String.valueOf((char) body[0]));
                    if (cmd == 620 && stock != null) {
                        send(621, userTopic(), ByteBuffer.allocate(192).put(trade(stock)).put(book(stock)).put(info(stock)).array());
                    } else if (cmd == 630 && index != null) {
                        send(631, userTopic(), index(index));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean login(byte[] body) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getShort(0) != mUserNo || !Arrays.equals(Arrays.copyOfRange(body, 58, 70), Arrays.copyOf(mHello, 12))) {
            reply101(1003, "連線驗證失敗");
            return false;
        }
        String id = new String(body, 2, 12, StandardCharsets.US_ASCII).trim();
        String password = new String(body, 14, 32, StandardCharsets.US_ASCII).trim();
        JsonObject account;
        synchronized (Data.class) {
            account = Data.get().account(id);
        }
        int error = account == null ? 1001 : account.get("PassWord").getAsString().equals(password) ? 0 : 1002;
        reply101(error, error == 1001 ? "帳號不存在" : error == 1002 ? "密碼錯誤" : null);
        mLoggedIn = error == 0;
        return mLoggedIn;
    }

    /** cmd 101: error 0 with no table file (name, type and table info left empty), or the error and its message */
    private void reply101(int error, String message) throws Exception {
        byte[] text = message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(message == null ? 37 : 6 + text.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) error);
        if (message != null) {
            b.putShort((short) 0).putShort((short) text.length).put(text);
        }
        send(101, userTopic(), b.array());
    }

    private void push(String topic) throws Exception {
        synchronized (Data.class) {
            JsonObject stock = find("stocks", topic, null);
            JsonObject index = find("indexes", topic, null);
            if (stock != null) {
                send(3062, topic, trade(stock));
            } else if (index != null) {
                send(3003, topic, index(index));
            } else if (topic.startsWith("Market.")) {
                JsonObject market = find("markets", null, topic.substring(7));
                if (market != null) {
                    send(9000, topic, new byte[]{ascii(market, "Market"), 0, 0, 0, 0, ascii(market, "Status")});
                }
            }
        }
    }

    /** 3062: market, packet type, version, sequence, id, time, notes, status, volume, trade, best bid and ask, high, low */
    private byte[] trade(JsonObject s) {
        ByteBuffer b = header(64, s, '6');
        b.putInt(cents(s, "Price")).putInt(s.get("Qty").getAsInt());
        JsonElement bid = s.getAsJsonArray("Bids").get(0);
        JsonElement ask = s.getAsJsonArray("Asks").get(0);
        b.putInt(cents(bid.getAsJsonArray().get(0))).putInt(bid.getAsJsonArray().get(1).getAsInt());
        b.putInt(cents(ask.getAsJsonArray().get(0))).putInt(ask.getAsJsonArray().get(1).getAsInt());
        return b.putInt(cents(s, "High")).putInt(cents(s, "Low")).array();
    }

    /** 3068: the same head as 3062, then five bids and five asks */
    private byte[] book(JsonObject s) {
        ByteBuffer b = header(112, s, '8');
        for (String side : new String[]{"Bids", "Asks"}) {
            for (JsonElement level : s.getAsJsonArray(side)) {
                b.putInt(cents(level.getAsJsonArray().get(0))).putInt(level.getAsJsonArray().get(1).getAsInt());
            }
        }
        return b.array();
    }

    private ByteBuffer header(int size, JsonObject s, char type) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.position(4);
        b.put(ascii(s, "Market")).put((byte) type).put((byte) '1').putInt(++mSeq);
        b.put(Arrays.copyOf(s.get("Code").getAsString().getBytes(StandardCharsets.US_ASCII), 6));
        b.putLong(time(s)).put((byte) 0);
        int price = cents(s, "Price");
        b.put((byte) (price >= cents(s, "LimitUp") ? 0x80 : price <= cents(s, "LimitDown") ? 0x40 : 0));
        boolean open = "O".equals(find("markets", null, s.get("Market").getAsString()).get("Status").getAsString());
        return b.put((byte) (open ? 0x08 : 0x04)).putInt(s.get("Volume").getAsInt());
    }

    /** Stock info: id, opening price, reference price, stop reason, time stamp (none) */
    private static byte[] info(JsonObject s) {
        ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        b.put(Arrays.copyOf(s.get("Code").getAsString().getBytes(StandardCharsets.US_ASCII), 6));
        return b.putInt(cents(s, "Open")).putInt(cents(s, "Reference")).put(ascii(s, "StopReason")).array();
    }

    /** 631 / 3003: market and index number, time, value, amount, open, high, low, reference */
    private static byte[] index(JsonObject x) {
        ByteBuffer b = ByteBuffer.allocate(38).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii(x, "Market")).put((byte) x.get("No").getAsInt()).putLong(time(x)).putInt(cents(x, "Now"));
        b.putLong(Math.round(x.get("Amount").getAsDouble() * 100));
        return b.putInt(cents(x, "Open")).putInt(cents(x, "High")).putInt(cents(x, "Low")).putInt(cents(x, "Reference")).array();
    }

    /** The entry of quotes.json's list with that Code (or any code when null) and Market (or any when null) */
    private static JsonObject find(String list, String code, String market) {
        for (JsonElement e : Data.get().file("quotes").getAsJsonObject().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if ((code == null || o.get("Code").getAsString().equals(code))
                    && (market == null || o.get("Market").getAsString().equals(market))) {
                return o;
            }
        }
        return null;
    }

    private static long time(JsonObject o) {
        return Long.parseLong(o.get("Time").getAsString()) * 1000000L;
    }

    private static int cents(JsonObject o, String field) {
        return cents(o.get(field));
    }

    private static int cents(JsonElement value) {
        return (int) Math.round(value.getAsDouble() * 100);
    }

    private static byte ascii(JsonObject o, String field) {
        return (byte) o.get(field).getAsString().charAt(0);
    }

    private String userTopic() {
        return String.format("UN%05d", mUserNo);
    }

    private void send(int cmd, String topic, byte[] body) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(23 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(HEAD).putShort((short) cmd).put(Arrays.copyOf(topic.getBytes(StandardCharsets.US_ASCII), 16));
        b.put((byte) 0).putShort((short) body.length).put(body).put(EOF);
        OutputStream out = mSocket.getOutputStream();
        out.write(b.array());
        out.flush();
    }
}
