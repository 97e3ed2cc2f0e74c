/*
 * Drives a PushClient against the local PushServer. The first test covers login, a dropped link
 * and reconnect: a rejected login drops the connection, reConnect restores it, and the correct
 * login, queries and subscriptions bring back stock, index, quote and market packets that the
 * socket callback collects. The second test lowers the static connect timeout to check that a
 * server which never accepts leaves the client at status -1.
 */
package com.mivenix.middleware.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivenix.middleware.Await;
import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.model.SocketCallBack;
import com.mivenix.middleware.model.packet.Pack_631;
import com.mivenix.middleware.model.packet.Pack_ConnectStatus;
import com.mivenix.middleware.model.packet.Packet;
import com.mivenix.middleware.model.packet.Packet_3003;
import com.mivenix.middleware.model.packet.Packet_3062;
import com.mivenix.middleware.model.packet.Packet_621;
import com.mivenix.middleware.model.packet.Packet_9000;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import standin.aps.Data;
import standin.push.PushServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiddlewareApplication.class)
public class PushClientTest {

    /**
     * The callback appends to this list while the test thread polls it through Await.until, hence
     * the synchronized wrapper.
     */
    private final List<Packet> packets = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        PushServer.start();
        Data.reset();
    }

    @SuppressWarnings("unchecked")
    private <T extends Packet> T first(Class<T> type) {
        // Streaming iterates the list, and a synchronizedList needs its own lock held during
        // iteration.
        synchronized (packets) {
            return (T) packets.stream().filter(type::isInstance).findFirst().orElse(null);
        }
    }

    /**
     * True once any connect-status packet with the given flag has arrived. Older packets count
     * too, which is why the list is cleared before waiting for the reconnect.
     */
    private boolean connectStatus(boolean connected) {
        synchronized (packets) {
            return packets.stream().anyMatch(p -> p instanceof Pack_ConnectStatus && ((Pack_ConnectStatus) p).isbConnect() == connected);
        }
    }

    @Test
    public void quotesArriveAfterLoginAndDroppedConnectionIsReported() throws Exception {
        // Status 0 is awaited below as the connected state; the second test expects -1 when no
        // connection is made.
        PushClient client = new PushClient("quote.example", 6890, "Q001", "A123456789", "1.0.9", "IZ", new HashMap());
        client.setSocketCallback(packets::add);
        Await.until(() -> client.getSocketStatus() == 0);

        client.login("A123456789", "wrong1");  // the server drops a failed login
        Await.until(() -> connectStatus(false));
        // Polled until Unsubscribe returns -1, since the drop is reported asynchronously.
        Await.until(() -> client.Unsubscribe("9902") == -1);  // writes to the dropped link fail
        // Without clearing, the connectStatus(true) packet from the first connection would satisfy
        // the wait below at once.
        packets.clear();
        client.reConnect();
        Await.until(() -> connectStatus(true));
        List<Packet> once = Collections.synchronizedList(new ArrayList<>());
        // Each of the two callbacks removes itself from inside its own callBack, so dispatch must
        // survive a callback unregistering mid-delivery.
        for (int i = 0; i < 2; i++) {  // callbacks that unregister themselves after their first quote
            client.setSocketCallback(new SocketCallBack() {
                public void callBack(Packet p) {
                    if (p instanceof Packet_3062) {
                        once.add(p);
                        client.unSocketCallback(this);
                    }
                }
            });
        }

        // The same ID with the password the server accepts, unlike the "wrong1" attempt above.
        client.login("A123456789", "123456");
        client.queryStock("9901");
        client.queryIndex("IX0012", (byte) 'T');
        client.Subscribe("9902");
        client.Subscribe("IX0001");
        client.Subscribe("Market.T");
        // Waits for one packet of each of five types. It also waits until both self-removing
        // callbacks have each taken one quote; once only reaches 2 if each receives a quote.
        Await.until(() -> first(Packet_621.class) != null && first(Pack_631.class) != null
                && first(Packet_3062.class) != null && first(Packet_3003.class) != null && first(Packet_9000.class) != null
                && once.size() == 2);
        // The packets are already in the list, so the assertions run after the client is shut
        // down.
        client.finish();

        Packet_621 stock = first(Packet_621.class);
        assertEquals("9901", stock.getPacket_3062().getStock_id());
        // Prices come back as ints, for example 108500 for the queried stock's last trade.
        assertEquals(108500, stock.getPacket_3062().getTrading_info().getPrice());
        assertEquals(108000, stock.getPacket_3068().getTrading_info()[0].getPrice());
        assertEquals(107000, stock.getStock_info().getReference_price());
        assertEquals("T012", first(Pack_631.class).getIndexID());
        // The index value is a float, compared within 0.001.
        assertEquals(1234.56f, first(Pack_631.class).getValue_now(), 0.001f);
        assertTrue(first(Packet_3062.class).isLimitUp());
        assertEquals("T001", first(Packet_3003.class).getIndexID());
        assertEquals("133000", first(Packet_3003.class).getTrad_time());
        assertEquals("C", first(Packet_9000.class).getStatus());
    }

    @Test
    public void connectTimeoutsEndDisconnected() throws Exception {
        // Saved so the finally block can put the static timeout back for other tests, whatever
        // happens inside.
        int timeout = PushClient.SERVER_SOCKET_TIMEOUT;
        // a server that accepts no one: with its backlog full, each connect times out
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("quote.example"));
             Socket first = new Socket("quote.example", silent.getLocalPort());
             Socket second = new Socket("quote.example", silent.getLocalPort())) {
            PushClient.SERVER_SOCKET_TIMEOUT = 200;
            // Asserted right after construction with no wait, so the test relies on the
            // constructor finishing its connect attempts before it returns.
            PushClient client = new PushClient("quote.example", silent.getLocalPort(), "Q001", "A123456789", "1.0.9", "IZ", new HashMap());
            assertEquals(-1, client.getSocketStatus());
        } finally {
            PushClient.SERVER_SOCKET_TIMEOUT = timeout;
        }
    }
}
