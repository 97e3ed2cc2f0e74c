package com.mivenix.middleware.function.aps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.exception.ServerException;
import com.mivenix.middleware.model.aps.rMxxx.M001.REQM001;
import com.mivenix.middleware.model.aps.rMxxx.M001.RESM001;
import com.mivenix.middleware.server.Protocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import standin.aps.ApsServer;
import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiddlewareApplication.class)
public class RxFunctionTest {

    /** A caller's reactive function on the "EZ" channel */
    static class LoginRx extends RxFunction<RESM001> {
        LoginRx(String id, String password) {
            // The ID and password are set through mREQ, which is the request handed to the base
            // constructor.
            super(new REQM001());
            ((REQM001) mREQ).setID(id);
            ((REQM001) mREQ).setPassWord(password);
        }

        @Override
        public String getChannel() {
            return "EZ";
        }

        @Override
        public Protocol getProtocol() {
            return Protocol.SOCKET;
        }

        @Override
        public String getServerAddress() {
            return "legal-server.example";
        }

        @Override
        public String getServerAddress_Test() {
            return "staging-server.example";
        }

        @Override
        public int getServerPort() {
            // The live and test ports are the same, 6690.
            return 6690;
        }

        @Override
        public int getServerPort_Test() {
            return 6690;
        }
    }

    @Before
    public void startServer() throws Exception {
        ApsServer.start();
        Data.reset();
    }

    @Test
    public void replyIsEmittedAndErrorCodeIsServerException() {
        // test() subscribes and the checks follow with no wait, so the reply must be emitted and
        // completed while test() is subscribing.
        TestObserver<RESM001> ok = new LoginRx("B223456789", "654321").requestWithRx().test();
        ok.assertComplete();
        assertEquals("林小華", ok.values().get(0).getAccountName());
        assertEquals("Y", ok.values().get(0).getIsReservation());

        // Only the password differs from the success case above. The stream must error with the
        // server's refusal code and emit nothing.
        new LoginRx("B223456789", "123456").requestWithRx().test()
                .assertNoValues()
                .assertError(e -> e instanceof ServerException && ((ServerException) e).getErrorCode().equals("1002"));

        // a subscriber that has gone before the refusal arrives: the error is not undeliverable
        List<Throwable> undelivered = new ArrayList<>();
        // This handler collects any error RxJava cannot deliver to a subscriber.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        // test(true) subscribes with an observer that is already disposed, so the refusal has no
        // one to reach.
        new LoginRx("B223456789", "123456").requestWithRx().test(true);
        // The global handler is reset before the check, so a failing assertion does not leave it
        // installed for later tests.
        RxJavaPlugins.reset();
        assertTrue(undelivered.isEmpty());
    }
}
