/*
 * Stand-in for the app server (APS) that the app's LegalFunction / BProjectFunction and the
 * middleware's FUNAPS talk to. It speaks the socket protocol of
 * com.mivenix.middleware.utils.AppDispatcher: an ASCII header (function id 4, time 21, compress
 * type 1, body length 5+bufferSize, language 1, Base64 account id padded to the id length,
 * session padded to 20, channel 2, UDID padded to 50, checksum 1) and a gzip'd JSON body
 * (AES-encrypted first for compress type 3). The reply has a header of the same length and a
 * gzip'd JSON body with at least ResultCode and ResultMessage.
 * Each function id is answered by the class standin.aps.<id> (for example I001), computing the
 * reply from the request and from the data in stubs/data.
 */
package standin.aps;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApsServer {

    public static final int PORT = 6690;
    /** AESUtil.selfKey(KEY_MIVENIX_SOCKET): the shared socket key padded with digits to 16 */
    private static final String SOCKET_KEY = "YOUR_SOCKET_KEY5";
    private static ServerSocket sServer;

    /**
     * Starts the server once per process, on the address that stubs/hosts gives the app's server
     * names; a second start (or one in another class loader) finds it running.
     */
    public static synchronized void start() throws Exception {
        if (sServer == null) {
            sServer = listen("legal-server.example", PORT, "aps-standin", ApsServer::serve);
        }
    }

    /**
     * Listens on the address that stubs/hosts gives the host and serves each connection on a
     * daemon thread of its own; null when the port is taken (the server of another class loader).
     */
    public static ServerSocket listen(String host, int port, String name, Consumer<Socket> serve) throws Exception {
        ServerSocket server;
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName(host));
        } catch (BindException alreadyRunning) {
            return null;
        }
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> serve.accept(socket), name);
                    worker.setDaemon(true);
                    worker.start();
                } catch (Exception e) {
                    return;
                }
            }
        }, name + "-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    /** The buffer size (extra digits of the body length) of each channel's client; the app's IZ and BZ use 3. */
    static int bufferSize(String channel) {
        return "EZ".equals(channel) ? 0 : 3;
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(20000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int headerLength = -1;
            int total = Integer.MAX_VALUE;
            int bufferSize = 0;
            while (received.size() < total) {
                int n = in.read(buffer);
                if (n < 0) {
                    return;
                }
                received.write(buffer, 0, n);
                byte[] bytes = received.toByteArray();
                if (headerLength < 0) {
                    for (int i = 0; i < bytes.length; i++) {
                        if (bytes[i] == 0x1f) {
                            headerLength = i;
                            break;
                        }
                    }
                    if (headerLength > 0) {
                        String channel = new String(bytes, headerLength - 53, 2, StandardCharsets.US_ASCII);
                        bufferSize = bufferSize(channel);
                        total = headerLength + Integer.parseInt(new String(bytes, 26, 5 + bufferSize, StandardCharsets.US_ASCII));
                    }
                }
            }
            byte[] bytes = received.toByteArray();
            String header = new String(bytes, 0, headerLength, StandardCharsets.US_ASCII);
            String type = header.substring(25, 26);
            String json = new String(gunzip(java.util.Arrays.copyOfRange(bytes, headerLength, total)), StandardCharsets.UTF_8);
            if (type.equals("3")) {
                json = crypt(Cipher.DECRYPT_MODE, json);
            }
            ApsRequest request = new ApsRequest(header, bufferSize, JsonParser.parseString(json).getAsJsonObject());
            String reply = answer(request).toString();
            if (type.equals("3")) {
                reply = crypt(Cipher.ENCRYPT_MODE, reply);
            } else {
                type = "2";
            }
            byte[] body = gzip(reply.getBytes(StandardCharsets.UTF_8));
            String length = String.format("%0" + (5 + bufferSize) + "d", body.length);
            String replyHeader = header.substring(0, 25) + type + length + header.substring(31 + bufferSize);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(replyHeader.getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            OutputStream os = s.getOutputStream();
            os.write(out.toByteArray());
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JsonObject answer(ApsRequest request) {
        Function function;
        try {
            function = (Function) Class.forName("standin.aps." + request.functionId).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return result("9999", "不支援的功能代碼 " + request.functionId);
        }
        synchronized (Data.class) {
            return function.call(request, Data.get());
        }
    }

    public static JsonObject result(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ResultCode", code);
        reply.addProperty("ResultMessage", message);
        return reply;
    }

    public static JsonObject ok() {
        return result("0000", "成功");
    }

    private static String crypt(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(SOCKET_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws Exception {
        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return zip.readAllBytes();
        }
    }
}
