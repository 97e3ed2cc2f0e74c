package com.mivenix.middleware.model.aps.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.middleware.Await;
import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.exception.ServerException;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.model.aps.rMxxx.M001.REQM001;
import com.mivenix.middleware.model.aps.rMxxx.M001.RESM001;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.aps.ApsServer;
import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiddlewareApplication.class)
public class UserTest {

    /** A caller's User: its login function sends M001 */
    static class M001User extends User {
        /**
         * The user itself is passed as the function's callback, so M001 replies are handled by
         * User.
         */
        final FUNAPS function = new LegalFunction(new REQM001(), this);

        @Override
        protected FUNAPS getFunction() {
            return function;
        }
    }

    /**
     * reply[0] holds the response and reply[1] the error.
     */
    private final Object[] reply = new Object[2];

    @Before
    public void startServer() throws Exception {
        ApsServer.start();
        Data.reset();
    }

    private void login(User user, String id, String password) throws Exception {
        // Only reply[0] is cleared, because each callback writes both slots and a non-null
        // response is what ends the wait.
        reply[0] = null;
        user.login(id, password, (req, res, e) -> {
            reply[0] = res;
            reply[1] = e;
        });
        Await.until(() -> reply[0] != null);
    }

    @Test
    public void loginHoldsSessionAndAccountsUntilErrorOrLogout() throws Exception {
        M001User user = new M001User();
        List<Boolean> states = new ArrayList<>();
        // Passing true makes registration report the current state at once. This accounts for the
        // leading false in the recorded list.
        user.registerState(states::add, UserListener.LISTEN_LOGIN_STATE, true);

        login(user, "A123456789", "123456");
        assertNull(reply[1]);
        assertTrue(user.isLogined());
        // The session id the user keeps is the one from the M001 reply.
        assertEquals(((RESM001) reply[0]).getUniqueSession(), user.getSessionID());
        assertEquals("王大明", ((RESM001) reply[0]).getAccountName());
        // The second account in the reply is exposed as index 1 of getAccounts().
        assertEquals("0098765", user.getAccounts()[1].getAccount());

        login(user, "A123456789", "wrong1");
        assertEquals("1002", ((ServerException) reply[1]).getErrorCode());
        assertFalse(user.isLogined());
        // A refused login both ends the login and drops the stored accounts.
        assertNull(user.getAccounts());

        login(user, "B223456789", "654321");
        // a listener that unregisters itself when told
        user.registerState(new IUserListener() {
            @Override
            public void onLoginStateChanged(boolean logined) {
                user.unregisterState(this);
            }
        }, UserListener.LISTEN_LOGIN_STATE, false);
        user.logout();
        assertFalse(user.isLogined());
        // The list traces each step: false on registration, true on the first login, nothing on
        // the refused login, true on the second login, and false on logout.
        assertEquals(Arrays.asList(false, true, true, false), states);
        assertEquals("Login", new REQLogin().getFunctionID());
    }
}
