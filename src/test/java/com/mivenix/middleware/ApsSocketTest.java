package com.mivenix.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.REQI001;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.RESI001;
import com.mivenix.middleware.exception.ServerException;
import com.mivenix.middleware.utils.AppDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.GZIPOutputStream;

import standin.aps.ApsServer;
import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiddlewareApplication.class)
public class ApsSocketTest {

    /**
     * reply[0] holds the request, reply[1] the response and reply[2] the error. The callback
     * writes them, and a non-null reply[0] marks that an answer has arrived. JUnit makes a new
     * instance for each test, so the array starts empty every time.
     */
    private final Object[] reply = new Object[3];

    @Before
    public void startServer() throws Exception {
        ApsServer.start();
        Data.reset();
    }

    private void login(String account, String password) throws Exception {
        REQI001 req = new REQI001();
        req.setAccount(account);
        req.setPassWord(password);
        // The callback runs once the reply arrives off the calling thread, so it only stores the
        // results for the test to read after the wait.
        new LegalFunction(req, (request, res, e) -> {
            reply[0] = request;
            reply[1] = res;
            reply[2] = e;
        }, account, "").request();
        Await.until(() -> reply[0] != null);
    }

    @Test
    public void legalFunctionRequestGetsTypedReply() throws Exception {
        login("A123456789", "123456");
        assertNull(reply[2]);
        RESI001 res = (RESI001) reply[1];
        assertEquals("0000", res.getResultCode());
        assertEquals("王大明", res.getCustName());
        assertEquals("S001", res.getSalesId());
        // A successful login returns a 16-character session id.
        assertEquals(16, res.getUniqueSession().length());
    }

    @Test
    public void nonZeroReplyArrivesAsServerException() throws Exception {
        login("A123456789", "wrong1");
        assertTrue(reply[2] instanceof ServerException);
        assertEquals("密碼錯誤", ((Exception) reply[2]).getMessage());
        // On a refusal the typed response is still delivered alongside the exception, carrying the
        // raw code.
        assertEquals("1002", ((RESI001) reply[1]).getResultCode());
    }

    @Test
    public void loginSessionIsReadFromAReplyHeaderThatArrivesInPieces() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 matches the single connection. The socket
        // is bound to the address the host name resolves to, so the dispatcher's connect reaches
        // it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("legal-server.example"))) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    byte[] request = new byte[4096];
                    s.getInputStream().read(request);
                    int headerLength = 0;
                    // 0x1f is the first byte of the gzip magic number, so the index where it first
                    // appears is the length of the request header.
                    while (request[headerLength] != 0x1f) {  // the gzip'd body follows the header
                        headerLength++;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // The reply body is gzip-compressed JSON, in the same form as the request
                    // body.
                    try (GZIPOutputStream zip = new GZIPOutputStream(body)) {
                        zip.write("{\"ResultCode\":\"0000\",\"ResultMessage\":\"\",\"UniqueSession\":\"S1\"}".getBytes());
                    }
                    // The reply header reuses the request's header but replaces bytes 26 to 30
                    // with the body length as five zero-padded digits. For example, a body of 83
                    // bytes gives "00083".
                    String header = new String(request, 0, 26) + String.format("%05d", body.size()) + new String(request, 31, headerLength - 31);
                    OutputStream out = s.getOutputStream();
                    // Only the first 10 characters are sent and flushed, followed by a 200 ms
                    // pause. This way the client sees a partial header and must keep reading until
                    // it has all of it.
                    out.write(header.substring(0, 10).getBytes());
                    out.flush();
                    Thread.sleep(200);
                    out.write(header.substring(10).getBytes());
                    body.writeTo(out);
                    // This read blocks until the client closes its side, so the server socket is
                    // not closed while the reply is still being read.
                    s.getInputStream().read();  // until the client has read and closed
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            // The results are read right after construction with no wait, so the constructor must
            // finish the whole exchange before it returns.
            AppDispatcher login = new AppDispatcher("legal-server.example", server.getLocalPort(), "0010", "A123456789", "", "EZ", "", "{}", 0, "2", 10, true);
            assertEquals("0000", login.getResultCode());
            assertEquals("S1", login.getUniqueSession());
        }
    }
}
