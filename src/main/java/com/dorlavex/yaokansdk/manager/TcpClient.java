/*
 * A plain-socket TCP client for a device. connect() starts a SocketThread that opens the socket,
 * fires onConnectSuccess, and then reads up to 1024 bytes at a time, passing each chunk to
 * OnDataReceiveListener. The six-argument constructor installs a listener that sends the
 * registration on connect. That listener forwards each non-empty chunk to LANManager.parseMsg and
 * reports it to Yaokan. Each write runs on its own new thread through the stream SocketThread
 * opened, so sends made before a connection exists are dropped. disconnect() sets isStop, closes
 * the streams and socket, and interrupts the thread.
 */
package com.dorlavex.yaokansdk.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.AppRegister;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.Logger;
import com.dorlavex.yk.YKTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;

public class TcpClient {
    private Socket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private SocketThread mSocketThread;
    String TAG_log = "Ykk_Socket";    //调试Log的标签
    private boolean isStop = false;   //退出Socket标志, true退出, false不退出
    private OnDataReceiveListener onDataReceiveListener = null;
    /**
     * Holds the code from the most recent sendByteCmd call. Every later read reports this value,
     * so it does not tie a response to the request that caused it.
     */
    private int requestCode = -1;//接口类型
    private int mIndex;
    private String mMac;
    private String host;
    private int tcp_port;
    private String uid;
    private String type;

    /**
     * Leaves host, port and listener unset, so setOnDataReceiveListener must be called before
     * connect.
     */
    public TcpClient() {

    }
    public TcpClient(String host, int tcp_port, int mIndex, String mMac, String uid,String type) {
        this.host = host;
        this.tcp_port = tcp_port;
        this.mIndex = mIndex;
        this.mMac = mMac;
        this.uid = uid;
        this.type = type;
        onDataReceiveListener = new OnDataReceiveListener() {
            @Override
            public void onConnectSuccess() {
                // Sends the registration with code 1002, which later reads then report until
                // another send changes it.
                sendByteCmd(getRegisterCode().getBytes(), 1002);
            }

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onDataReceive(byte[] rBuffer, int len, int orderCode) {
                // Only the len bytes read are copied and decoded with the platform default
                // charset. A reply split across two reads reaches parseMsg as two separate chunks.
                byte[] buffer = new byte[len];
                System.arraycopy(rBuffer, 0, buffer, 0, len);
                String rsp = new String(buffer);
                if (!TextUtils.isEmpty(rsp)) {
                    LANManager.instanceLANManager().parseMsg(mMac, LANManager.class.getName(), rsp);
                    if(Yaokan.instance() != null){
                        YkMessage msg = new YkMessage(5,mMac,null);
                        Yaokan.instance().onBBC(MsgType.ConfigTake,msg,null);
                    }
                }
            }
        };
    }

    public TcpClient(String host, int tcp_port, int mIndex, String mMac, String uid) {
        this(host, tcp_port, mIndex, mMac, uid, "");
    }

    /**
     * Returns "" when Yaokan.HOST is empty. Otherwise it serializes AppRegister to JSON, encodes
     * it with YKTools using 5, and prefixes "50". No line separator is added before the bytes are
     * sent.
     */
    public String getRegisterCode(){
        AppRegister appRegister = null;
        String sendText = "";
        if(!TextUtils.isEmpty(Yaokan.HOST)){
            appRegister = new AppRegister(Yaokan.HOST,Yaokan.PORT+"",uid);
            String sendMsg = new Gson().toJson(appRegister);
            Logger.e("getRegisterCode:"+sendMsg);
            YKTools t = new YKTools();
            sendText = "50"+t.encode(5,sendMsg);
        }
        return sendText;
    }
    /**
     * Each call starts a new thread. That thread closes any socket left by an earlier one before
     * it opens its own.
     */
    public void connect() {
        Logger.e("TCP:connect");
        mSocketThread = new SocketThread(host, tcp_port);
        mSocketThread.start();  //接收服务器信息
    }

    /**
     * Socket.isConnected stays true after a close. This returns false only before the first
     * connect or after disconnect has cleared mSocket.
     */
    public boolean isConnect() {
        if (mSocket != null) {
            return mSocket.isConnected();
        } else {
            return false;
        }
    }

    /**
     * isStop is set first so the read loop will not continue. Closing the socket unblocks a read
     * in progress, which an interrupt alone does not do. That read then throws, so onConnectFail
     * also fires after a deliberate disconnect.
     */
    public void disconnect() {

        Logger.e("TCP:disconnect");
        isStop = true;
        try {
            if (mOutputStream != null) {
                this.mOutputStream.close();
            }
            if (mInputStream != null) {
                this.mInputStream.close();
            }
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mSocketThread != null) {
            mSocketThread.interrupt();
        }
    }

    public void sendByteCmd(final byte[] mBuffer, int requestCode) {

        // Recorded before the write so the reply's read callback reports this code.
        this.requestCode = requestCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no open stream the bytes are dropped silently, and an IOException is
                    // only printed.
                    if (mOutputStream != null) {
                        mOutputStream.write(mBuffer);
                        mOutputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void sendStrCmds(String cmds, int requestCode) {
        // Uses the platform default charset, so the bytes depend on the device running the app.
        sendByteCmd(cmds.getBytes(), requestCode);
    }

    /**
     * Encodes as GB2312. If that charset is unavailable, the error is printed and nothing is sent.
     */
    public void sendChsPrtCmds(String cmds, int requestCode) {
        try {
            byte[] sbuf = cmds.getBytes("GB2312");
            sendByteCmd(sbuf, requestCode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private class SocketThread extends Thread {
        private String ip;
        private int port;

        public SocketThread(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            Log.d(TAG_log, "SocketThread start ");
            super.run();
            //连接服务器
            try {
                // Closing a socket left by a previous connect stops this instance from holding two
                // sockets at once.
                if (mSocket != null) {
                    //如果已经连接则先关闭
                    mSocket.close();
                    mSocket = null;
                }
                InetAddress serverAddress = InetAddress.getByName(ip);
                // The constructor connects while blocking. A refused or unreachable host throws an
                // IOException, which lands in the catch below as onConnectFail.
                mSocket = new Socket(serverAddress, port);
                //连接失败
                if (!isConnect()) {
                    onDataReceiveListener.onConnectFail();
                    Log.e(TAG_log, "SocketThread connect fail");
                    return;
                }
                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();
                // Cleared so the read loop can run again after an earlier disconnect set the flag.
                isStop = false;
                onDataReceiveListener.onConnectSuccess();
            } catch (IOException e) {
                onDataReceiveListener.onConnectFail();
                Log.e(TAG_log, "SocketThread connect io exception = " + e.getMessage());
                e.printStackTrace();
                return;
            }
            Log.d(TAG_log, "SocketThread connect over ");
            //接收服务器返回
            if(Yaokan.instance() != null){
                YkMessage msg = new YkMessage(4,mMac,null);
                Yaokan.instance().onBBC(MsgType.ConfigTake,msg,null);
            }
            // isConnected stays true after the peer closes; the loop ends through isStop, an
            // interrupt, an exception, or read returning -1.
            while (isConnect() && !isStop && !Thread.currentThread().isInterrupted()) {
                try {
                    // A fresh 1024-byte buffer on each pass, so a chunk handed to the listener is
                    // never overwritten by the next read.
                    byte[] rBuffer = new byte[1024];
                    if (mInputStream == null) {
                        return; //中断接收
                    }
                    // Blocks until data arrives. A return of -1 means the peer closed, which is
                    // reported as a failure and ends the thread. A return of 0 is skipped.
                    int len = mInputStream.read(rBuffer);
                    if (len < 0) {
                        onDataReceiveListener.onConnectFail();
                        Log.e(TAG_log, "SocketThread read end of stream");
                        return;
                    }
                    if (len > 0) {
                        if (onDataReceiveListener != null) {
                            onDataReceiveListener.onDataReceive(rBuffer, len, requestCode);
                        }
                    }
                    Log.i(TAG_log, "SocketThread read listening");
                } catch (IOException e) {
                    // Any read error, including the one caused by disconnect closing the socket,
                    // reports onConnectFail and ends the thread.
                    onDataReceiveListener.onConnectFail();
                    Log.e(TAG_log, "SocketThread read io exception = " + e.getMessage());
                    e.printStackTrace();
                    return;

                }
            }
        }
    }

    /**
     * Replaces the constructor's listener entirely, including its registration send and its
     * forwarding to LANManager.
     */
    public void setOnDataReceiveListener(OnDataReceiveListener listener) {
        onDataReceiveListener = listener;
    }

    public interface OnDataReceiveListener {
        void onConnectSuccess();

        void onConnectFail();

        void onDataReceive(byte[] rBuffer, int len, int requestCode);
    }

}
