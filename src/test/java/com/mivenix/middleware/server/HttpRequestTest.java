package com.mivenix.middleware.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivenix.middleware.Await;
import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.callback.ClientCallback;
import com.mivenix.middleware.exception.RemoteException;
import com.mivenix.middleware.function.HttpBase;
import com.mivenix.middleware.model.REQ;
import com.mivenix.middleware.model.aps.rMxxx.M001.REQM001;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.aps.Data;
import standin.http.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiddlewareApplication.class)
public class HttpRequestTest {

    /** A caller's HTTP function: posts its request to the app server's HTTP face */
    static class HttpFunction extends HttpBase {
        HttpFunction(REQ req, ClientCallback callback) {
            super(req, callback);
        }

        @Override
        public void request() {
            // HttpRequest's callback also passes a bundle, which is dropped here. execute() gets
            // both the function, which supplies protocol, address and port, and the request.
            new HttpRequest((response, bundle, e) -> mClientCallback.onResponse(mREQ, response, e)).execute(this, mREQ);
        }

        @Override
        public Protocol getProtocol() {
            return Protocol.HTTP;
        }

        @Override
        public String getServerAddress() {
            return "files.example";
        }

        @Override
        public String getServerAddress_Test() {
            return "files.example";
        }

        @Override
        public int getServerPort() {
            return 8080;
        }

        @Override
        public int getServerPort_Test() {
            return 8080;
        }
    }

    /** A request for a function the server does not have */
    static class REQX999 extends REQ {
    }

    /**
     * reply[0] holds the raw response and reply[1] the error.
     */
    private final Object[] reply = new Object[2];

    @Before
    public void startServer() throws Exception {
        HttpStandIn.start();
        Data.reset();
    }

    private void post(REQ req) throws Exception {
        // Only reply[0] is cleared. An error reply never sets it, and its error slot is checked
        // only in the second post, after the first post left it null.
        reply[0] = null;
        new HttpFunction(req, (request, res, e) -> {
            reply[0] = res;
            reply[1] = e;
        }).request();
        // The wait ends on either slot, because a failed post delivers only an error.
        Await.until(() -> reply[0] != null || reply[1] != null);
    }

    @Test
    public void jsonPostAnswersBodyAndNon200IsRemoteException() throws Exception {
        REQM001 login = new REQM001();
        login.setID("A123456789");
        login.setPassWord("123456");
        post(login);
        assertNull(reply[1]);
        // The response arrives as the raw JSON text, so it is parsed here to read its fields.
        JsonObject body = JsonParser.parseString((String) reply[0]).getAsJsonObject();
        assertEquals("0000", body.get("ResultCode").getAsString());
        assertEquals("王大明", body.get("AccountName").getAsString());

        post(new REQX999());
        assertTrue(reply[1] instanceof RemoteException);
        // The status code is carried in the exception's message.
        assertEquals("Server error code=404", ((Exception) reply[1]).getMessage());
    }
}
