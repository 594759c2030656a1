/*
 * Keeps a line-based TLS socket open to the configured host and port. connectTask opens the socket
 * from PinnedSslSocketFactory, sends the listener's auth line, and starts a SocketReader that
 * passes each received line to MessageListener.readMsg. sendMessage appends CRLF and sets
 * waitingReply, which stays set until the reader gets any line. heartbeatTask reposts itself on
 * the Handler, sends a heartbeat after each quiet interval and reconnects when a reply is late.
 * reconnectTask tears down the heartbeat, reader and socket before it queues connectTask on
 * AsyncTaskExecutor.
 */
package app.device.bridge;

import app.wifi.AsyncTaskExecutor;

import android.content.Context;
import android.os.Handler;

import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SmartSocketClient {
    public String host = "smart-applive.jd.com";
    public int port = 2000;
    public SSLSocket socket;
    public Context context;
    //心跳频率 25s
    public long heartbeatInterval = 25 * 1000;
    //上次发送消息(PING)的时间
    public long lastSendTime = 0;
    public long idleTimeout = 10 * 60 * 1000;//链接的空闲判断时间,10分钟
    /**
     * Zero means no activity has been recorded; heartbeatTask then skips the idle check, and both
     * reconnect and the idle teardown reset it to zero.
     */
    public long lastActivity = 0;
    /**
     * Set by every successful write; heartbeatTask measures a late reply from here while
     * waitingReply is true.
     */
    public long lastWriteTime = 0;
    public String lineEnd = "\r\n";
    //每隔25秒向服务器send一次心跳包
    public Handler handler = new Handler();
    public boolean stopped;
    /**
     * True after any write and false after any line is read or a reconnect starts, so any inbound
     * line counts as the reply.
     */
    public boolean waitingReply;
    //消息监听器
    public MessageListener listener;
    public SocketReader reader;

    public int status;

    /**
     * 进行重连
     */
    public void reconnect() {
        // Runs on the executor, so callers such as sendMessage and the heartbeat never perform the
        // teardown and the TLS connect themselves.
        AsyncTaskExecutor.executor.execute(reconnectTask);
    }


    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Without Wi-Fi the attempt is dropped; only a later reconnect call tries again.
            if (!CommonUtil.isWifiConnected())
                return;
            waitingReply = false;
            lastActivity = 0;
            // Pending heartbeats are removed, and connectTask does not post heartbeatTask again.
            handler.removeCallbacks(heartbeatTask);
            if (reader != null)
                reader.stop();
            closeSocket(SmartSocketClient.this, socket);
            AsyncTaskExecutor.executor.execute(connectTask);
        }
    };

    public Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            status = 100;
            waitingReply = false;
            try {
                SSLSocketFactory factory = PinnedSslSocketFactory.createFactory(context);
                // A null factory ends the task with socket unchanged and with no retry.
                if (null != factory) {
                    socket = (SSLSocket) factory.createSocket();
                    InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                    socket.connect(socketAddress);
                    socket.setKeepAlive(true);
                    socket.setTcpNoDelay(true);
                    // Under standard TCP, SO_LINGER with a zero timeout makes close reset the
                    // connection instead of draining unsent data.
                    socket.setSoLinger(true, 0);
                    socket.startHandshake();
                    // The auth line must be the first message and is sent before the reader
                    // starts; sendMessage works only because socket is already assigned and open.
                    String auth = listener.initAuth();
                    sendMessage(auth);
                    reader = new SocketReader(socket);
                    AsyncTaskExecutor.executor.execute(reader);
                }

            } catch (Exception e) {
                // Any failure in connect, handshake or auth waits one second and then queues
                // reconnectTask, so attempts repeat until one succeeds or Wi-Fi is off.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    interrupted.printStackTrace();
                }

                reconnect();
                e.printStackTrace();
            }
        }
    };


    /**
     * 关闭socket
     */
    public static void closeSocket(SmartSocketClient client, SSLSocket socket) {
        if (socket != null) {
            try {
                if (!socket.isClosed())
                    socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 消息监听器
     */
    public interface MessageListener {
        String initAuth();

        void readMsg(String msg);

        String connectionMsg(String content, String type);
    }

    public SmartSocketClient(MessageListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /** Whether a socket is open for writing. */
    public boolean isWritable() {
        return socket != null && !socket.isClosed() && !socket.isOutputShutdown();
    }

    /**
     * socket发送消息
     *
     * @param data 要发送的消息
     * @return 是否发送成功
     */
    public boolean sendMessage(String data) {
        if (!isWritable()) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            // getBytes uses the platform default charset; each message is one line ended by
            // lineEnd, which matches the readLine framing on the reading side.
            byte[] buf = (data + lineEnd).getBytes();
            out.write(buf);
            out.flush();
            // Every send sets this, not only heartbeats, so any message with no reply within 5000
            // ms triggers a reconnect on the next heartbeat tick.
            waitingReply = true;
            lastWriteTime = System.currentTimeMillis();
        } catch (IOException e) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
            reconnect();
            e.printStackTrace();
            return false;
        }
        // Only a successful write moves this, so the heartbeat interval counts from the last
        // message that actually went out.
        lastSendTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 消息读取器线程
     */
    public class SocketReader implements Runnable {
        public boolean running = true;
        public SSLSocket socket;

        public SocketReader(SSLSocket s) {
            socket = s;
        }

        /**
         * Closing the socket makes a blocked readLine in run throw, which ends the loop; clearing
         * running alone would not unblock it.
         */
        public void stop() {
            running = false;
            closeSocket(SmartSocketClient.this, socket);
        }

        @Override
        public void run() {
            if (socket == null)
                return;

            try {
                InputStream in = socket.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                while (!socket.isClosed() && !socket.isInputShutdown() && running) {
                    String line = reader.readLine(); //读完之后返回null
                    // Null means the peer closed the stream; the loop exits without reconnecting,
                    // and a later heartbeat or failed send has to notice.
                    if (line == null)
                        break;
                    waitingReply = false;
                    listener.readMsg(line);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // The labeled block lets both "stopped" and "idle" reach the teardown after it, while
            // the normal path returns early.
            active:
            {
                if (!stopped) {
                    // Example: with idleTimeout 600000 ms, a lastActivity set 600000 ms or more
                    // ago breaks to the teardown, and the heartbeat is not reposted.
                    if (lastActivity != 0 && (System.currentTimeMillis() - lastActivity >= idleTimeout))
                        break active;

                    if (waitingReply) {
                        // Example: a write at time t with no line read by t+5000 ms means the next
                        // tick reconnects and does not repost the heartbeat.
                        if (System.currentTimeMillis() - lastWriteTime >= 5000) {
                            reconnect();
                            return;
                        }
                    }

                    // With the 25000 ms interval, a heartbeat is sent only if the last successful
                    // send was at least 25 s ago, so other traffic postpones it.
                    if (System.currentTimeMillis() - lastSendTime >= heartbeatInterval) {
                        AsyncTaskExecutor.executor.execute(new Runnable() {
                            public void run() {
                                String msg = listener.connectionMsg("", "heartbeat");
                                boolean usable = isWritable();
                                // If the socket was already unusable, this reconnects directly,
                                // without the Wi-Fi check in reconnectTask; a write error is
                                // left to the reconnect queued by sendMessage.
                                if (!sendMessage(msg) && !usable) {
                                    handler.removeCallbacks(heartbeatTask);
                                    reader.stop();
                                    closeSocket(SmartSocketClient.this, socket);
                                    AsyncTaskExecutor.executor.execute(connectTask);
                                }
                            }
                        });
                    }

                    // Only this path reschedules, so a teardown, an idle timeout or a late reply
                    // each stop the heartbeat loop.
                    handler.postDelayed(this, heartbeatInterval);
                    return;
                }
            }

            // The teardown closes the reader and socket on the executor and clears lastActivity,
            // but it does not reconnect.
            AsyncTaskExecutor.executor.execute(new Runnable() {
                public void run() {
                    handler.removeCallbacks(heartbeatTask);
                    reader.stop();
                    closeSocket(SmartSocketClient.this, socket);
                    lastActivity = 0;
                }
            });
        }
    };
}
