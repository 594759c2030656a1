/*
 * signIn starts the server and logs in two engines through client, each with its own
 * TransportManager added as a module. Each test opens a session from alice toward bobBuddy.
 * alice's side is checked through the events its callback queues, and bob's side by looking up its
 * session under the same sid. JUnit makes a new instance for each test, so events and bobBuddy
 * start fresh every time.
 */
package com.brivaro.icvss.core.module.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.server.IcvssServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Two clients negotiate transports through the ICVSS server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransportManagerTest {
    private TransportManager alice;
    private TransportManager bob;
    /**
     * Every client call rewrites this field. bob signs in last, so after signIn it holds bob's uid
     * and socket.
     */
    private Buddy bobBuddy = new Buddy();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * This callback is given only to alice's sessions, so every queued event comes from alice's
     * side.
     */
    private final SessionCallback callback = new SessionCallback() {
        @Override
        public void onEstablished(TransportSession session) {
            events.add("established");
        }

        @Override
        public void onClosed(TransportSession session, int code) {
            events.add("closed " + code);
        }
    };

    private TransportManager client(String account) throws Exception {
        ICVSSEngineImpl engine = new ICVSSEngineImpl();
        TransportManager manager = new TransportManager(engine, engine, engine.getUserManager());
        engine.addModule(manager);
        engine.getUserManager().login("thirdparty.ecamzone.cc:8443", account, null, "app-key");
        // Waits until the login completes, and fails the setup after about 5 s.
        await(engine.getUserManager()::isLogined);
        bobBuddy.setUid(engine.getUserManager().getUid());
        bobBuddy.setWebSocket(engine.getUserManager().getWSClient()); // on a LAN with us: loopback
        return manager;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Makes 250 checks 20 ms apart, about 5 s in all. The final check is an assertion, so a
        // timeout fails the test instead of returning quietly.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void signIn() throws Exception {
        IcvssServer.start();
        alice = client("alice");
        bob = client("bob");
    }

    @Test
    public void punchIsEstablishedOnBothSidesAndCloseReachesTheBuddy() throws Exception {
        PunchSession session = alice.createPunchSession(bobBuddy, 0, callback);
        // poll returns null after 5 s, which fails the comparison instead of blocking.
        assertEquals("established", events.poll(5, TimeUnit.SECONDS));
        // Finding bob's session under alice's sid shows that both ends belong to one session.
        await(() -> bob.getSession(null, session.getSid()) != null
                && "established".equals(bob.getSession(null, session.getSid()).getState()));
        session.close();
        assertEquals("closed 0", events.poll(5, TimeUnit.SECONDS));
        // Closing the session on alice's side must also remove bob's session.
        await(() -> bob.getSession(null, session.getSid()) == null);
    }

    @Test
    public void turnConnectsToTheRelayTheBuddyAllocated() throws Exception {
        TurnSession session = alice.createTurnSession(bobBuddy, callback);
        assertEquals("established", events.poll(5, TimeUnit.SECONDS));
        TurnSession relayed = (TurnSession) bob.getSession(null, session.getSid());
        assertEquals("established", relayed.getState());
        // A port above 0 shows that bob's side holds a relay allocation.
        assertTrue(relayed.getRelayPort() > 0);
    }

    @Test
    public void lanConnectsEachTimeToTheListenerTheBuddyOpened() throws Exception {
        for (int i = 0; i < 10; i++) { // the buddy answers "ok" only once it listens
            LanSession session = alice.createLanSession(bobBuddy, callback);
            assertEquals("established", events.poll(5, TimeUnit.SECONDS));
            session.close();
            assertEquals("closed 0", events.poll(5, TimeUnit.SECONDS));
            // Each round waits for bob's session to disappear before the next round opens a new
            // one.
            await(() -> bob.getSession(null, session.getSid()) == null);
        }
    }
}
