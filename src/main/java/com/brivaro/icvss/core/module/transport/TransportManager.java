/*
 * Negotiates and tracks peer transport sessions of four kinds (punch, turn, lan, relay). It does
 * this by exchanging JSON signalling messages with a buddy and attaching a native transport object
 * to each session. Outgoing sessions start in the create*Session methods. Replies, and requests a
 * peer starts, arrive through handleMethod, which dispatches on the method field to a
 * handle*Message2 routine that then switches on the state field (open, try, ok, close). Native
 * callbacks land in the private listener classes, which post their work to the engine so session
 * changes run as engine tasks. All live sessions share one sid-keyed map: they are added once
 * setup has started and dropped by the close*Session methods.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.ProtocolModule;
import com.brivaro.icvss.core.impl.EndpointResolver;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.IncomingMessage;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.jni.NativeLanListener;
import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.jni.NativeRelayClientListener;
import com.brivaro.icvss.jni.NativeRelayPeerListener;
import com.brivaro.icvss.jni.NativeTurnClientListener;
import com.brivaro.icvss.jni.NativeTurnPeerListener;
import com.brivaro.icvss.jni.TransportLanPeer;
import com.brivaro.icvss.jni.TransportLanServer;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportRelayClient;
import com.brivaro.icvss.jni.TransportRelayPeer;
import com.brivaro.icvss.jni.TransportTurnClient;
import com.brivaro.icvss.jni.TransportTurnPeer;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.Endpoint;
import com.brivaro.icvss.websocket.WSClient;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented as a ProtocolModule, so the engine routes transport signalling here through
 * handleMethod and pushes the local role in through setRole.
 */
public class TransportManager implements ProtocolModule {
	protected static final String TAG = "transport";
	
	/**
	 * Resolves a buddy to an Endpoint. Its from and to fields fill every outgoing message, and its
	 * channel sends it.
	 */
	private EndpointResolver sender = null;
	
	/**
	 * Only compared with DEVICE, to pick the third TransportP2P constructor argument. It is null
	 * until setRole is called.
	 */
	private ICVSSRoleType role;
	
	/**
	 * Sent as the port field of the lan ok reply. The initiating side then connects its
	 * TransportLanPeer to this port.
	 */
	private final int listenPort = 9020;

	/**
	 * STUN server passed to every TransportP2P built here. setStunHost and setStunPort ignore
	 * blank hosts and non-positive ports, so a bad value keeps the previous one.
	 */
	private String stunHost = null;
	private int stunPort = 0;

	/**
	 * Server that a TransportTurnClient connects to when this side answers a turn open.
	 */
	private String turnHost = null;
	private int turnPort = 0;
	/**
	 * Server that a TransportRelayClient connects to when this side answers a relay open.
	 */
	private String relayHost = null;
	private int relayPort = 0;
	
	/**
	 * Credentials are applied to the TURN client only when both are non-blank. A non-blank
	 * turnAddress makes turn and relay sessions skip STUN gathering and send that address as their
	 * srvflx.
	 */
	private String turnUsername = null;
	private String turnPassword = null;
	private String turnAddress = null;

	private TransportLanServer lanServer = null;

	/**
	 * Every live session keyed by its sid, whichever side created it. Incoming messages find their
	 * session here by sid, and the close*Session methods remove entries.
	 */
	private ConcurrentHashMap<String, TransportSession> sessions = new ConcurrentHashMap<String, TransportSession>();

	private ICVSSEngineImpl engine;

	private UserManager userManager;

	/**
	 * Exposed both directly and through isEnabled and setEnabled; nothing in this class reads it.
	 */
	public boolean enabled = false;

	public TransportManager(EndpointResolver sender, ICVSSEngineImpl engine, UserManager userManager) {
		this.sender = sender;
		this.engine = engine;
		this.userManager = userManager;
	}

	/**
	 * A null host and a non-positive port leave the stored values as they were, but the
	 * credentials and turnAddress are always overwritten. For example, configureServers(null, 0,
	 * "u", "p", null) keeps the earlier host and port and clears turnAddress, so later turn and
	 * relay sessions gather through STUN.
	 */
	public void configureServers(String turnHost, int turnPort, String turnUsername, String turnPassword, String turnAddress) {
		if (null != turnHost) {
			this.turnHost = turnHost;
		}
		if (turnPort > 0) {
			this.turnPort = turnPort;
		}
		this.turnUsername = turnUsername;
		this.turnPassword = turnPassword;
		this.turnAddress = turnAddress;
	}

	/**
	 * Only writes the session count and each session's description and state to the log; no state
	 * changes.
	 */
	public void logSessions() {
		ELog.i(TAG, "transport count: ", sessions.size());
		for (Map.Entry<String, TransportSession> next : sessions.entrySet()) {
			TransportSession s = next.getValue();
			ELog.i(TAG, s.describe(), " state: ", s.getState());
		}
	}

	@Override
	public void handleMethod(IncomingMessage msg) {
		String method = msg.method;
		
		// A blank or null method is logged and ignored before any lookup.
		if(StringUtils.isBlank(method)) {
			ELog.e(TAG, " handleMethod() method is null... ");
			return;
		}
		ELog.i(TAG, " handleMethod() method: ", method);
		try {
			if(method.equals("punch")) {
				handlePunchMessage2(msg);
			} else if(method.equals("turn")) {
				handleTurnMessage2(msg);
			} else if(method.equals("lan")) {
				handleLanMessage2(msg);
			} else if(method.equals("relay")) {
				handleRelayMessage2(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setStunHost(String host) {
		if (StringUtils.isNotBlank(host)) {
			stunHost = host;
		}
	}

	public void setStunPort(int port) {
		if (port > 0) {
			stunPort = port;
		}
	}

	public void setRelayHost(String host) {
		if (StringUtils.isNotBlank(host)) {
			relayHost = host;
		}
	}

	public void setRelayPort(int port) {
		if (port > 0) {
			relayPort = port;
		}
	}

	@Override
	public void setRole(ICVSSRoleType role) {
		this.role = role;
	}

	/**
	 * Sends the peer a punch close for this sid and drops the session from the map. If the buddy
	 * resolves to no endpoint, no message is sent. Any exception while building or sending is only
	 * printed.
	 */
	public void closePunchSession(PunchSession session) {
		JSONObject msg = new JSONObject();
		try {
			Endpoint endpoint = sender.resolve(session.getBuddy());
			if(endpoint != null) {
				msg.put("method", "punch");
				msg.put("from", endpoint.from);
				msg.put("to", endpoint.to);
				msg.put("sid", session.getSid());
				msg.put("state", "close");
				endpoint.channel.sendMessage(msg.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removal runs whether or not the close message went out, so a failed send leaves no stale
		// sid in the map.
		sessions.remove(session.getSid());
	}

	/**
	 * Same close message as for punch, but with method lan. Any exception from resolving or
	 * sending is printed, and the session is removed regardless.
	 */
	public void closeLanSession(LanSession session) {
		JSONObject msg = new JSONObject();
		try {
			Endpoint endpoint = sender.resolve(session.getBuddy());
			msg.put("method", "lan");
			msg.put("from", endpoint.from);
			msg.put("to", endpoint.to);
			msg.put("sid", session.getSid());
			msg.put("state", "close");
			endpoint.channel.sendMessage(msg.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sessions.remove(session.getSid());
	}

	/**
	 * Close notice with method turn; the map entry is removed even when sending fails.
	 */
	public void closeTurnSession(TurnSession session) {
		JSONObject msg = new JSONObject();
		try {
			Endpoint endpoint = sender.resolve(session.getBuddy());			
			msg.put("method", "turn");
			msg.put("from", endpoint.from);
			msg.put("to", endpoint.to);
			msg.put("sid", session.getSid());
			msg.put("state", "close");
			endpoint.channel.sendMessage(msg.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sessions.remove(session.getSid());
	}

	/**
	 * Close notice with method relay; the map entry is removed even when sending fails.
	 */
	public void closeRelaySession(RelaySession session) {
		JSONObject msg = new JSONObject();
		try {
			Endpoint endpoint = sender.resolve(session.getBuddy());
			msg.put("method", "relay");
			msg.put("from", endpoint.from);
			msg.put("to", endpoint.to);
			msg.put("sid", session.getSid());
			msg.put("state", "close");
			endpoint.channel.sendMessage(msg.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sessions.remove(session.getSid());
	}

	/**
	 * Looks up by sid alone; buddyId takes no part, so sids are expected to be unique across
	 * buddies. Returns null for an unknown sid.
	 */
	public TransportSession getSession(String buddyId, String sid) {
		return sessions.get(sid);
	}

	@Override
	public void close() {
		engine.post(new NamedTask() {
			@Override
			public void run() {
				// Closing a session may call back into a close*Session method that removes its
				// entry. ConcurrentHashMap iterators tolerate that and never throw
				// ConcurrentModificationException.
				for (Iterator<Map.Entry<String, TransportSession>> iter = sessions.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, TransportSession> entry = iter.next();
					TransportSession session = entry.getValue();
					session.close();
				}
			}

			@Override
			public String name() {
				return "TransportManager_close";
			}
		});
	}

	/**
	 * Returns a new TransportContext pointing at this manager and the engine. Each call makes a
	 * separate object.
	 */
	public TransportContext createContext() {
		TransportContext context = new TransportContext();
		context.manager = this;
		context.engine = this.engine;
		return context;
	}

	/**
	 * Starts an outgoing punch. It creates a session with a random 16-character alphanumeric sid,
	 * attaches a TransportP2P and begins gathering. Nothing is sent yet: PunchGatherListener sends
	 * the open message once gathering reports the host and srvflx addresses.
	 */
	public PunchSession createPunchSession(Buddy buddy,  int type, SessionCallback callback) {
		PunchSession session = new PunchSession(engine, this, RandomStringUtils.random(16, true, true));
		session.setCallback(callback);

		// The third argument is true only when this side's role is DEVICE.
		TransportP2P transport = new TransportP2P(stunHost, stunPort, role == ICVSSRoleType.DEVICE ? true : false);
		transport.setType(type);
		session.setTransport(transport);
		session.setBuddy(buddy);
		
		// The listener is what sends the signalling once gathering ends; without it gather results
		// would not reach the peer.
		transport.setListener(new PunchGatherListener(session));
		transport.gather();

		// Stored after gathering has started. The sid is what the peer echoes back in every later
		// message for this session.
		sessions.put(session.getSid(), session);

		return session;
	}

	/**
	 * Opens a LAN session toward a buddy that already has a LAN socket. The remote host is that
	 * socket's peer IP, and an open message is sent. The peer answers with ok and a port, which
	 * handleLanMessage2 handles. Returns null, without storing the session, if resolving or
	 * sending fails.
	 */
	public LanSession createLanSession(Buddy buddy, SessionCallback callback) {
		LanSession session = new LanSession(engine, this, RandomStringUtils.random(16, true, true));
		session.setCallback(callback);

		String ip = buddy.getLanSocket().getRemoteAddress().getAddress().getHostAddress();

		session.setRemoteHost(ip);
		session.setBuddy(buddy);

		JSONObject msg = new JSONObject();
		try {
			Endpoint endpoint = sender.resolve(session.getBuddy());
			msg.put("method", "lan");
			msg.put("from", endpoint.from);
			msg.put("to", endpoint.to);
			msg.put("state", "open");
			msg.put("sid", session.getSid());
			endpoint.channel.sendMessage(msg.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		sessions.put(session.getSid(), session);

		return session;
	}

	/**
	 * Without a configured turnAddress, the public address comes from STUN gathering, and
	 * TurnGatherListener sends the open later. With one, that address is used as is and the open
	 * is sent at once. Either way the peer replies try, then ok with a relay address.
	 */
	public TurnSession createTurnSession(Buddy buddy, SessionCallback callback) {
		TurnSession session = new TurnSession(engine, this, RandomStringUtils.random(16, true, true));
		session.setCallback(callback);
		session.setBuddy(buddy);
		if (StringUtils.isBlank(turnAddress)) {
			TransportP2P transport = new TransportP2P(stunHost, stunPort, role == ICVSSRoleType.DEVICE ? true : false);
			transport.setListener(new TurnGatherListener(session));
			session.setTransport(transport);
			transport.gather();
		} else {
			session.setAddress(turnAddress);
			JSONObject msg = new JSONObject();
			try {
				Endpoint endpoint = sender.resolve(session.getBuddy());
				msg.put("method", "turn");
				msg.put("from", endpoint.from);
				msg.put("to", endpoint.to);
				msg.put("state", "open");
				msg.put("sid", session.getSid());
				msg.put("srvflx", session.getSrvflx());
				endpoint.channel.sendMessage(msg.toString());
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the session is neither stored nor returned, so the caller gets null.
				return null;
			}
		}
		sessions.put(session.getSid(), session);

		return session;
	}

	/**
	 * Follows the same two paths as createTurnSession, but with method relay. The peer answers
	 * through a TransportRelayClient, which is also given the sid.
	 */
	public RelaySession createRelaySession(Buddy buddy, SessionCallback callback) {
		RelaySession session = new RelaySession(engine, this, RandomStringUtils.random(16, true, true));
		session.setCallback(callback);
		session.setBuddy(buddy);
		if (StringUtils.isBlank(turnAddress)) {
			TransportP2P transport = new TransportP2P(stunHost, stunPort, role == ICVSSRoleType.DEVICE ? true : false);
			transport.setListener(new RelayGatherListener(session));
			session.setTransport(transport);
			transport.gather();
		} else {
			session.setAddress(turnAddress);
			JSONObject msg = new JSONObject();
			try {
				Endpoint endpoint = sender.resolve(session.getBuddy());
				msg.put("method", "relay");
				msg.put("from", endpoint.from);
				msg.put("to", endpoint.to);
				msg.put("state", "open");
				msg.put("sid", session.getSid());
				msg.put("srvflx", session.getSrvflx());
				endpoint.channel.sendMessage(msg.toString());
			} catch (Exception e) {
				e.printStackTrace();
				// As with turn, a failed send returns null and leaves the map untouched.
				return null;
			}
		}
		sessions.put(session.getSid(), session);

		return session;
	}

	/**
	 * Receives TransportP2P results for one punch session and turns each into a posted engine
	 * task.
	 */
	private class PunchGatherListener implements NativeP2PListener {
		private PunchSession session;

		public PunchGatherListener(PunchSession session) {
			this.session = session;
		}

		@Override
		public void onGatherSuccess(final String host, final int port, final String srvHost, final int srvPort) {
			ELog.i(TAG, " p2p onGatherSuccess() ");
			// Repeated gather reports are dropped. The check and setGathered run on the calling
			// thread, before the task is posted.
			if (session.isGathered()) {
				ELog.e(TAG, " p2p is already gathered");
				return;
			}

			session.setGathered(host, port, srvHost, srvPort);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					// The session may have closed between the callback and the task running; if
					// so, nothing is sent.
					if (session.isDead()) {
						ELog.e(TAG, " p2p session is died... ");
						return;
					}
					JSONObject msg = new JSONObject();
					try {
						Endpoint endpoint = sender.resolve(session.getBuddy());
						msg.put("method", "punch");
						msg.put("from", endpoint.from);
						msg.put("to", endpoint.to);

						// The session state picks the message: opening sends open (first contact)
						// and trying sends try (answer to an open). Any other state closes the
						// session with 4500 without sending.
						if (session.isOpening()) {
							msg.put("state", "open");
						} else if (session.isTrying()) {
							msg.put("state", "try");
						} else {
							ELog.e(TAG, "p2p session invalid state: " + session.getState());
							session.closeWithCode(4500);
							return;
						}
						msg.put("sid", session.getSid());
						msg.put("host", host + ":" + port);
						msg.put("srvflx", srvHost + ":" + srvPort);
						endpoint.channel.sendMessage(msg.toString());
					} catch (Exception e) {
						// Any failure to resolve or send ends the session with 4500, and no punch
						// is attempted.
						session.closeWithCode(4500);
						return;
					}

					// Only the trying side punches here, after its try message has gone out. The
					// opening side punches when that try reaches handlePunchMessage2.
					if (session.isTrying()) {
						session.punch();
					}

				}

				@Override
				public String name() {
					return "NativeP2PListenerImpl_onGatherSuccess";
				}
			});
		}

		@Override
		public void onPunchSuccess() {
			ELog.v(TAG, "P2P onPunchSuccess");
			
			engine.post(new NamedTask() {
				@Override
				public void run() {
					if (session.isDead()) {
						ELog.v(TAG, "P2P session already died");
						return;
					}
					JSONObject msg = new JSONObject();
					try {
						Endpoint endpoint = sender.resolve(session.getBuddy());
						msg.put("method", "punch");
						msg.put("from", endpoint.from);
						msg.put("to", endpoint.to);
						msg.put("state", "ok");
						msg.put("sid", session.getSid());
						endpoint.channel.sendMessage(msg.toString());
					} catch (Exception e) {
						e.printStackTrace();
						session.closeWithCode(4003);
					}
				}

				@Override
				public String name() {
					return "NativeP2PListenerImpl_onPunchSuccess";
				}
			});
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " NativeP2PListenerImpl: error code: ", code);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					ELog.e(TAG, " NativeP2PListenerImpl: session close()... ");
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "NativeP2PListenerImpl_onError";
				}
			});
		}
	}

	/**
	 * Used only to learn a public address for a turn session. No punch is ever requested, so
	 * onPunchSuccess does nothing.
	 */
	private class TurnGatherListener implements NativeP2PListener {
		private TurnSession session = null;

		public TurnGatherListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onPunchSuccess() {
		}

		@Override
		public void onGatherSuccess(final String host, final int port, final String srvHost, final int srvPort) {
			ELog.i(TAG, " TurnGatherListener: onGatherSuccess() ");
			// A non-null srvflx counts as already gathered, which also covers a session that was
			// given a configured address.
			if (session.getSrvflx() != null) {
				ELog.w(TAG, " TurnGatherListener: session already gathered... ");
				return;
			}
			// Only srvHost is kept; the local host, port and srvPort are not used by turn
			// sessions.
			session.setAddress(srvHost);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					if (session.isDead()) {
						ELog.w(TAG, " TurnGatherListener: session already died... ");
						return;
					}
					session.onGathered();

					// send turn open message
					JSONObject msg = new JSONObject();
					try {
						Endpoint endpoint = sender.resolve(session.getBuddy());
						msg.put("method", "turn");
						msg.put("from", endpoint.from);
						msg.put("to", endpoint.to);
						msg.put("state", "open");
						msg.put("sid", session.getSid());
						// The peer hands this value to its TransportTurnClient as the address to
						// grant access for.
						msg.put("srvflx", session.getSrvflx());
						endpoint.channel.sendMessage(msg.toString());
					} catch (Exception e) {
						e.printStackTrace();
						// A failed open notice closes the session with 4003.
						session.closeWithCode(4003);
					}
				}

				@Override
				public String name() {
					return "TurnGatherListener_onGatherSuccess";
				}
			});

		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " TurnGatherListener: error code: ", code);
			
			engine.post(new NamedTask() {
				@Override
				public void run() {
					ELog.e(TAG, " TurnGatherListener: session close()... ");
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "TurnGatherListener_onError";
				}
			});
		}
	}

	/**
	 * Mirrors TurnGatherListener for relay sessions, sending method relay. The peer feeds the
	 * srvflx into a TransportRelayClient.
	 */
	private class RelayGatherListener implements NativeP2PListener {
		private RelaySession session = null;

		public RelayGatherListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onPunchSuccess() {
		}

		@Override
		public void onGatherSuccess(final String host, final int port, final String srvHost, final int srvPort) {
			ELog.i(TAG, " RelayGatherListener: onGatherSuccess() ");
			// A non-null srvflx counts as already gathered, so only the first report sends an
			// open.
			if (session.getSrvflx() != null) {
				ELog.w(TAG, " RelayGatherListener: session is already gathered... ");
				return;
			}
			session.setAddress(srvHost);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					if (session.isDead()) {
						ELog.w(TAG, " RelayGatherListener: session already died... ");
						return;
					}
					session.onGathered();

					// send relay open message
					JSONObject msg = new JSONObject();
					try {
						Endpoint endpoint = sender.resolve(session.getBuddy());
						msg.put("method", "relay");
						msg.put("from", endpoint.from);
						msg.put("to", endpoint.to);
						msg.put("state", "open");
						msg.put("sid", session.getSid());
						msg.put("srvflx", session.getSrvflx());
						endpoint.channel.sendMessage(msg.toString());
					} catch (Exception e) {
						e.printStackTrace();
						session.closeWithCode(4003);
					}
				}

				@Override
				public String name() {
					return "RelayGatherListener_onGatherSuccess";
				}
			});

		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " RelayGatherListener: error code: ", code);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					ELog.e(TAG, " RelayGatherListener: session close()... ");
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "RelayGatherListener_onError";
				}
			});
		}
	}

	/**
	 * Attached to the TransportLanServer on the answering side. Only errors have an effect,
	 * closing the session with the given code; onSuccess just logs.
	 */
	private class LanServerListener implements NativeLanListener {
		private LanSession session;

		public LanServerListener(LanSession session) {
			this.session = session;
		}

		@Override
		public void onSuccess() {
			ELog.i("not support");
			return;
		}

		@Override
		public void onError(final int code) {
			ELog.i("lan peer connect success");
			engine.post(new NamedTask() {
				@Override
				public void run() {
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
			});
		}
	}

	/**
	 * Attached to the TransportLanPeer on the initiating side. A successful connect establishes
	 * the session, and an error closes it with the given code.
	 */
	private class LanPeerListener implements NativeLanListener {
		private LanSession session;

		public LanPeerListener(LanSession session) {
			this.session = session;
		}

		@Override
		public void onSuccess() {
			ELog.i("lan peer connect success");
			engine.post(new NamedTask() {
				@Override
				public void run() {
					session.establish();
				}

				@Override
				public String name() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
			});
		}

		@Override
		public void onError(final int code) {
			ELog.i("lan peer connect success");
			engine.post(new NamedTask() {
				@Override
				public void run() {
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
			});
		}
	}

	/**
	 * Runs on the side that answered a turn open. When the TURN client's permission succeeds, the
	 * session is established and an ok carrying the relay host:port is sent; the initiator uses it
	 * to build its TransportTurnPeer.
	 */
	private class TurnClientListener implements NativeTurnClientListener {
		TurnSession session = null;

		public TurnClientListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onPermitSuccess(final String host, final int port) {
			ELog.v(TAG, " TurnClientListenerImpl: onPermitSuccess() ");
			
			engine.post(new NamedTask() {
				@Override
				public void run() {
					if (session.isDead()) {
						ELog.e(TAG, " TurnClientListenerImpl: session already died... ");
						return;
					}

					// Establishing comes before the ok message. If the send then fails, the
					// session is closed with 4003 even though it was established.
					session.establish();

					JSONObject msg = new JSONObject();
					try {
						Endpoint endpoint = sender.resolve(session.getBuddy());
						msg.put("method", "turn");
						msg.put("from", endpoint.from);
						msg.put("to", endpoint.to);
						msg.put("state", "ok");
						msg.put("sid", session.getSid());
						// The relay address is read from the session and sent as host:port.
						msg.put("relay", session.getRelayHost() + ":" + session.getRelayPort());
						endpoint.channel.sendMessage(msg.toString());
					} catch (Exception e) {
						e.printStackTrace();
						session.closeWithCode(4003);
					}
				}

				@Override
				public String name() {
					return "TurnClientListenerImpl_onPermitSuccess";
				}
			});
		}

		@Override
		public void onError(final int code) {
			// Native errors close the session with the same code they report.
			ELog.e(TAG, " TurnClientListenerImpl: error code: ", code);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					ELog.e(TAG, " TurnClientListenerImpl: session close()... ");
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "TurnClientListenerImpl_onError";
				}
			});
		}
	}

	/**
	 * Runs on the initiating side once it holds the relay address. Success establishes the session
	 * unless it has already died.
	 */
	private class TurnPeerListener implements NativeTurnPeerListener {
		TurnSession session = null;

		public TurnPeerListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " TurnPeerListenerImpl, error, code: ", code);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					ELog.e(TAG, " TurnPeerListenerImpl: session close()... ");
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "TurnPeerListenerImpl onError";
				}
			});
		}

		@Override
		public void onSuccess() {
			ELog.i(TAG, " TurnPeerListenerImpl: onSuccess() ");
			engine.post(new NamedTask() {
				@Override
				public void run() {
					if (session.isDead()) {
						ELog.e(TAG, " TurnPeerListenerImpl: session already died... ");
						return;
					}
					session.establish();
				}

				@Override
				public String name() {
					return "TurnPeerListenerImpl_onSuccess";
				}
			});
		}
	}

	/**
	 * Relay counterpart of TurnClientListener: on permission it establishes the session and sends
	 * ok with the relay host:port, which the initiator passes to TransportRelayPeer.
	 */
	private class RelayClientListener implements NativeRelayClientListener {
		RelaySession session = null;

		public RelayClientListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onPermitSuccess(final String host, final int port) {
			ELog.i(TAG, " RelayClientListenerImpl: onPermitSuccess() ");
			engine.post(new NamedTask() {
				@Override
				public void run() {
					if (session.isDead()) {
						ELog.e(TAG, " RelayClientListenerImpl: session already died... ");
						return;
					}

					// As with turn, the session is established before the ok is sent; a send
					// failure then closes it with 4003.
					session.establish();

					JSONObject msg = new JSONObject();
					try {
						Endpoint endpoint = sender.resolve(session.getBuddy());
						msg.put("method", "relay");
						msg.put("from", endpoint.from);
						msg.put("to", endpoint.to);
						msg.put("state", "ok");
						msg.put("sid", session.getSid());
						msg.put("relay", session.getRelayHost() + ":" + session.getRelayPort());
						endpoint.channel.sendMessage(msg.toString());
					} catch (Exception e) {
						e.printStackTrace();
						session.closeWithCode(4003);
					}
				}

				@Override
				public String name() {
					return "RelayClientListenerImpl_onPermitSuccess";
				}
			});
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " RelayClientListenerImpl: error code: ", code);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					ELog.e(TAG, " RelayClientListenerImpl: session close()... ");
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "RelayClientListenerImpl_onError";
				}
			});
		}
	}

	/**
	 * Relay counterpart of TurnPeerListener on the initiating side. Success establishes the
	 * session unless it has died; errors close it with the given code.
	 */
	private class RelayPeerListener implements NativeRelayPeerListener {
		RelaySession session = null;

		public RelayPeerListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onError(final int code) {
			ELog.e(TAG, " RelayPeerListenerImpl: error code: ", code);
			engine.post(new NamedTask() {
				@Override
				public void run() {
					ELog.e(TAG, " RelayPeerListenerImpl: session close()... ");
					session.closeWithCode(code);
				}

				@Override
				public String name() {
					return "RelayPeerListenerImpl onError";
				}
			});
		}

		@Override
		public void onSuccess() {
			ELog.e(TAG, " RelayPeerListenerImpl: onSuccess() ");
			engine.post(new NamedTask() {
				@Override
				public void run() {
					if (session.isDead()) {
						ELog.e(TAG, " RelayPeerListenerImpl: session already died... ");
						return;
					}
					ELog.e(TAG, " RelayPeerListenerImpl: session ok... ");
					session.establish();
				}

				@Override
				public String name() {
					return "RelayPeerListenerImpl_onSuccess";
				}
			});
		}
	}

	/**
	 * Handles LAN signalling. On open (answering side), it creates the session with the peer's
	 * sid, starts a TransportLanServer, replies ok with listenPort and establishes at once. On try
	 * it does nothing. On ok (initiating side), it connects a TransportLanPeer to the peer's port.
	 * On close, it closes with code 4000.
	 */
	private void handleLanMessage2(IncomingMessage msg) throws JSONException {
		JSONObject json = msg.json;
		String sid = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");

		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		// An unknown sender is not rejected. A temporary Buddy is built holding the incoming
		// socket and the sender's uid, and is used for the reply.
		if (buddy == null) {
			ELog.e(TAG, " handleLanMessage() received a lan call from stranger, intercept: false");
			buddy = new Buddy();
			buddy.setWebSocket(msg.socket);
			buddy.setUid(from);
		}

		// The sid is expected to belong to a LanSession; a sid held by another session kind fails
		// this cast with ClassCastException.
		LanSession session = (LanSession) sessions.get(sid);
		if (state.equals("open")) {
			ELog.v(TAG, " handleLanMessage() msg: open ");

			// A repeated open for a known sid is ignored instead of replacing the session.
			if (session != null) {
				ELog.e(TAG, " handleLanMessage() session sid already exist... ");
				return;
			}

			session = new LanSession(engine, this, sid);
			session.setBuddy(buddy);
			session.prepare();
			JSONObject response = new JSONObject();
			try {
				TransportLanServer lanServer = new TransportLanServer(new LanServerListener(session));
				session.setTransport(lanServer);

				Endpoint endpoint = sender.resolve(buddy);
				response.put("method", msg.method);
				response.put("from", endpoint.from);
				response.put("to", endpoint.to);
				response.put("sid", sid);
				response.put("state", "ok");
				response.put("port", listenPort);

				endpoint.channel.sendMessage(response.toString());

				// The answering side is established as soon as the ok goes out, without waiting
				// for the peer to connect.
				session.establish();
			} catch (Exception e) {
				e.printStackTrace();
				// The session is closed on failure, but it was never stored, so nothing remains in
				// the map.
				session.close();
				return;
			}

			sessions.put(sid, session);
		} else if (state.equals("try")) {
			ELog.v(TAG, " handleLanMessage() msg: try ");
			// don't process this state, wait until 'ok' message arrive.
		} else if (state.equals("ok")) {
			ELog.v(TAG, " handleLanMessage() msg: ok ");
			if (session == null) {
				ELog.e(TAG, " handleLanMessage() session not exist... ");
				return;
			}

			if (session.isClosed()) {
				ELog.e(TAG, " handleLanMessage() session already closed... ");
				return;
			}

			// getInt throws JSONException when port is missing, which ends handling before any
			// transport is created.
			int port = json.getInt("port");
			try {
				TransportLanPeer peer = new TransportLanPeer();
				peer.setListener(new LanPeerListener(session));

				session.setTransport(peer);

				// Connects to the address the session reports as srvflx, at the port taken from
				// the peer's ok.
				peer.connect(sid, session.getSrvflx(), port);

			} catch (IOException e) {
				JSONObject response = new JSONObject();
				Endpoint endpoint = sender.resolve(session.getBuddy());
				response.put("method", "lan");
				response.put("from", endpoint.from);
				response.put("to", endpoint.to);
				response.put("sid", sid);
				response.put("state", "close");
				response.put("code", 4003);
				response.put("reason", "connect to lan address failed");
				try {
					endpoint.channel.sendMessage(response.toString());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				session.closeWithCode(4003);
				return;
			}

		} else if (state.equals("close")) {
			ELog.v(TAG, " handleLanMessage() msg: close ");
			if (session == null) {
				ELog.e(TAG, " handleLanMessage() session not exist... ");
				return;
			}
			// A close requested by the peer always uses code 4000.
			session.closeWithCode(4000);
		}
	}

	/**
	 * Handles turn signalling. On open (answering side), it stores the peer's srvflx, replies try,
	 * and starts a TransportTurnClient against turnHost and turnPort for that address;
	 * TurnClientListener later sends ok. On ok (initiating side), it parses the relay host:port
	 * and builds a TransportTurnPeer. try is only logged, and close closes with 4000.
	 */
	private void handleTurnMessage2(IncomingMessage msg) throws JSONException {
		JSONObject json = msg.json;
		String sid = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");

		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		if (buddy == null) {
			ELog.e(TAG, " handleTurnMessage() received a Turn call from stranger, intercept: false");
			buddy = new Buddy();
			buddy.setWebSocket(msg.socket);
			buddy.setUid(from);
		}

		TurnSession session = (TurnSession) sessions.get(sid);
		if (state.equals("open")) {
			ELog.i(TAG, " handleTurnMessage() msg: open ");
			if (session != null) {
				ELog.e(TAG, " handleTurnMessage() session sid already exist");
				return;
			}
			session = new TurnSession(engine, this, sid);
			session.setBuddy(buddy);
			session.prepare();

			// A missing srvflx throws JSONException here, after prepare() but before anything is
			// sent or stored.
			String srvflx = json.getString("srvflx");
			session.setSrvflx(srvflx);

			JSONObject response = new JSONObject();
			try {
				Endpoint endpoint = sender.resolve(buddy);
				response.put("method", "turn");
				response.put("from", endpoint.from);
				response.put("to", endpoint.to);
				response.put("sid", sid);
				response.put("state", "try");
				// try goes out before the TURN client starts; the peer only logs it.
				endpoint.channel.sendMessage(response.toString());

				TurnClientListener listener = new TurnClientListener(session);
				TransportTurnClient client = new TransportTurnClient(turnHost, turnPort, srvflx, listener);
				// Without both credentials, the client is started without any.
				if (StringUtils.isNotBlank(turnUsername) && StringUtils.isNotBlank(turnPassword)) {
					client.setCredential(turnUsername, turnPassword);
				}
				session.setTransport(client);
				client.start();

			} catch (Exception e) {
				e.printStackTrace();
				// On failure the session is closed and never stored, so a later message for this
				// sid finds nothing.
				session.close();
				return;
			}
			sessions.put(sid, session);
		} else if (state.equals("try")) {
			ELog.i(TAG, " handleTurnMessage() msg: try ");
		} else if (state.equals("ok")) {
			ELog.i(TAG, " handleTurnMessage() msg: ok ");
			if (session == null) {
				ELog.e(TAG, " handleTurnMessage() session not exist... ");
				return;
			}
			
			if (session.isClosed()) {
				ELog.e(TAG, " handleTurnMessage() turn session already closed... ");
				return;
			}

			String relay = json.getString("relay");
			String[] tokens = relay.split(":");
			try {
				TurnPeerListener listener = new TurnPeerListener(session);
				// The constructor may throw IOException, handled below. No start call follows,
				// unlike the client side.
				TransportTurnPeer client = new TransportTurnPeer(tokens[0], Integer.valueOf(tokens[1]), listener);
				session.setTransport(client);
				ELog.v(TAG, " handleTurnMessage() session.setTurnPeer(turnClient)... ");
			} catch (IOException e) {
				// Tells the peer with close, code 4003 and a reason, then closes locally with the
				// same code.
				JSONObject response = new JSONObject();
				Endpoint endpoint = sender.resolve(session.getBuddy());
				response.put("method", "turn");
				response.put("from", endpoint.from);
				response.put("to", endpoint.to);
				response.put("state", "close");
				response.put("code", 4003);
				response.put("reason", "connect to relay address failed");
				try {
					endpoint.channel.sendMessage(response.toString());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				session.closeWithCode(4003);
				return;
			}
		} else if (state.equals("close")) {
			ELog.v(TAG, " handleTurnMessage() msg: close ");
			if (session == null) {
				ELog.e(TAG, " handleTurnMessage() session not exist... ");
				return;
			}
			// A close requested by the peer always uses code 4000.
			session.closeWithCode(4000);
		}
	}

	/**
	 * Handles punch signalling. On open (answering side), it builds a session and TransportP2P,
	 * records the peer's host and srvflx, and gathers; PunchGatherListener then sends try and
	 * punches. On try (initiating side), it records the peer's addresses and punches. On ok it
	 * establishes, and on close it closes with 4000.
	 */
	private void handlePunchMessage2(IncomingMessage msg) throws JSONException {
		JSONObject json = msg.json;
		String sid = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");

		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		if (buddy == null) {
			ELog.e(TAG, " handlePunchMessage() received a lan call from stranger, intercept: false");
			buddy = new Buddy();
			buddy.setWebSocket(msg.socket);
			buddy.setUid(from);
		}

		PunchSession session = (PunchSession) sessions.get(sid);
		if (state.equals("open")) {
			ELog.i(TAG, " handlePunchMessage() msg: open ");

			if (session != null) {
				ELog.e(TAG, " handlePunchMessage() session sid already exist");
				return;
			}
			session = new PunchSession(engine, this, sid);
			session.setBuddy(buddy);
			TransportP2P transport = new TransportP2P(stunHost, stunPort, role == ICVSSRoleType.DEVICE ? true : false);
			transport.setListener(new PunchGatherListener(session));
			session.setTransport(transport);
			// prepare() runs before gather(); the gather callback picks open or try from whatever
			// state the session is in by then.
			session.prepare();

			String host = json.getString("host");
			String[] hosts = host.split(":");
			String srvflx = json.getString("srvflx");
			String[] srvflxes = srvflx.split(":");
			// Both fields must be host:port. A value with no ':' or a non-numeric port throws
			// ArrayIndexOutOfBoundsException or NumberFormatException, which escape handleMethod
			// because it catches only JSONException.
			session.setRemote(hosts[0], Integer.valueOf(hosts[1]), srvflxes[0], Integer.valueOf(srvflxes[1]));

			transport.gather();

			// Stored after gathering starts, so the peer's later ok or close finds this session by
			// sid.
			sessions.put(sid, session);
		} else if (state.equals("try")) {
			ELog.i(TAG, " handlePunchMessage() msg: try ");

			if (session == null) {
				ELog.e(TAG, " handlePunchMessage() session not exist... ");
				return;
			}

			String host = json.getString("host");
			String[] hosts = host.split(":");
			String srvflx = json.getString("srvflx");
			String[] srvflxes = srvflx.split(":");
			// The addresses from try replace whatever remote values the session held, just before
			// punching toward them.
			session.setRemote(hosts[0], Integer.valueOf(hosts[1]), srvflxes[0], Integer.valueOf(srvflxes[1]));

			session.punch();

		} else if (state.equals("ok")) {
			ELog.i(TAG, " handlePunchMessage() msg: ok ");

			if (session == null) {
				ELog.e(TAG, " handlePunchMessage() session not exist... ");
				return;
			}

			// The peer's ok means its punch succeeded, so this side establishes without further
			// checks.
			session.establish();
		} else if (state.equals("close")) {
			ELog.v(TAG, " handlePunchMessage() msg: close ");
			if (session == null) {
				ELog.e(TAG, " handlePunchMessage() session not exist... ");
				return;
			}
			session.closeWithCode(4000);
		}
	}

	/**
	 * Handles relay signalling. On open (answering side), it stores the peer's srvflx, replies
	 * try, and starts a TransportRelayClient against relayHost and relayPort with the sid. On ok
	 * (initiating side), it parses the relay host:port into a TransportRelayPeer. try is ignored,
	 * and close closes with 4000.
	 */
	private void handleRelayMessage2(IncomingMessage msg) throws JSONException {
		JSONObject json = msg.json;
		String sid = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");

		Buddy buddy = null;
		if (msg.socket instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		if (buddy == null) {
			ELog.e(TAG, " handleRelayMessage() received a lan call from stranger, intercept: false");
			buddy = new Buddy();
			buddy.setWebSocket(msg.socket);
			buddy.setUid(from);
		}

		RelaySession session = (RelaySession) sessions.get(sid);
		if (state.equals("open")) {
			ELog.i(TAG, " handleRelayMessage() msg: open ");

			if (session != null) {
				ELog.e(TAG, " handleRelayMessage() session sid already exist... ");
				return;
			}

			ELog.i(TAG, " RelaySession ----> new RelaySession ");
			session = new RelaySession(engine, this, sid);
			session.setBuddy(buddy);
			session.prepare();

			String srvflx = json.getString("srvflx");
			// A missing srvflx throws JSONException here, before the try reply or any transport
			// exists.
			session.setSrvflx(srvflx);

			JSONObject response = new JSONObject();
			try {
				ELog.i(TAG, " RelaySession ----> core.getSender(buddy) ");
				Endpoint endpoint = sender.resolve(buddy);
				response.put("method", "relay");
				response.put("from", endpoint.from);
				response.put("to", endpoint.to);
				response.put("sid", sid);
				response.put("state", "try");
				endpoint.channel.sendMessage(response.toString());

				RelayClientListener listener = new RelayClientListener(session);
				// Unlike the TURN client, the relay client also receives the sid, and no
				// credentials are applied.
				TransportRelayClient relayClient = new TransportRelayClient(relayHost, relayPort, srvflx, sid,
						listener);
				session.setTransport(relayClient);
				relayClient.start();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the session is closed and never stored.
				session.close();
				return;
			}
			sessions.put(sid, session);
		} else if (state.equals("try")) {
			ELog.i(TAG, " handleRelayMessage() msg: try ");
			// don't process this message
		} else if (state.equals("ok")) {
			ELog.i(TAG, " handleRelayMessage() msg: ok ");
			if (session == null) {
				ELog.e(TAG, "the relay session not exist:", sid);
				return;
			}

			if (session.isClosed()) {
				ELog.e(TAG, " handleRelayMessage() session already closed... ");
				return;
			}

			String relay = json.getString("relay");
			String[] tokens = relay.split(":");

			try {
				RelayPeerListener listener = new RelayPeerListener(session);
				// The peer is built with the same sid the client side used, taken from the
				// signalling.
				TransportRelayPeer relayPeer = new TransportRelayPeer(tokens[0], Integer.valueOf(tokens[1]), sid,
						listener);
				session.setTransport(relayPeer);
			} catch (IOException e) {
				// Tells the peer with close, code 4003 and a reason, then closes locally with the
				// same code.
				JSONObject response = new JSONObject();
				Endpoint endpoint = sender.resolve(session.getBuddy());
				response.put("method", "relay");
				response.put("from", endpoint.from);
				response.put("to", endpoint.to);
				response.put("sid", sid);
				response.put("state", "close");
				response.put("code", 4003);
				response.put("reason", "connect to relay address failed");
				try {
					endpoint.channel.sendMessage(response.toString());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				session.closeWithCode(4003);
				return;
			}
		} else if (state.equals("close")) {
			ELog.v(TAG, " handleRelayMessage() msg: close ");
			if (session == null) {
				ELog.e(TAG, " handleRelayMessage() session not exist... ");
				return;
			}
			// A close requested by the peer always uses code 4000.
			session.closeWithCode(4000);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
