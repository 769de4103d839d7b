/*
 * Manages one WebSocket connection built on the Java-WebSocket client. connectToServer builds the
 * URI and starts a non-blocking connect. isClient and isStart bring a missing, closed or
 * never-started client back up on a background thread, and closeServer drops it. The inner Client
 * answers each ping with a pong and now and then asks for the client list of the stored channel.
 * It hands every other message to the caller's Handler as what 7, so connectToServer must have run
 * first to set that Handler.
 */
package com.ixranor.utils;

import android.os.Handler;
import android.util.Log;

import com.ixranor.global.DeskMate100Application;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class ConnectWS {

    private Handler mHandler;
    private Client mClient;
    /**
     * Static, so this error retry count is shared by every ConnectWS instance; onOpen resets it to
     * zero.
     */
    private static int reconnetWs = 0;//ws重连次数
    private int numb = 0;//心跳包次数
    private String address;

    public Client connectToServer(String mScheme, String mCall, String mPort, Handler mHandler) {
        this.mHandler = mHandler;
        // These are JVM-wide properties asking name lookups to prefer IPv4, so they affect every
        // socket in the process.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        System.setProperty("java.net.preferIPv4Stack", "true");
        address = mScheme+"://"+mCall+":"+mPort;
        ELogUtils.e("eeee address: " + address);
        try {
            // An existing client is reused, so a new scheme, host or port only reaches a new
            // client after closeServer has set mClient to null; connect() returns at once and the
            // outcome arrives through the callbacks.
            if(mClient == null) {
                mClient = new Client(new URI(address));
            }
            mClient.connect();
        } catch (Exception e) {
            ELogUtils.e("eeee mClient" + e.toString());
            // Null is returned when the URI cannot be parsed or connect throws.
            return null;
        }
        return mClient;
    }

    public void closeServer(){
        if (mClient!= null){
            mClient.close();
            mClient = null;
        }
    }
    //webSocket断开重新连接
    public void isClient( String mScheme, String mCall, String mPort, Handler mHandler){
        // An open or still-connecting client is left alone; only a closed one is restarted, and a
        // missing one is built from scratch.
        if (mClient != null) {
            if(mClient.isClosed()){
                isStart();
            }
        }else {
            mClient = null;
            connectToServer(mScheme, mCall, mPort, mHandler);
        }
    }

    public void isStart() {
        if (mClient != null && !mClient.isOpen()) {
            // The blocking calls run on a new thread so the caller is not held up;
            // NOT_YET_CONNECTED means connect was never started, while CLOSING or CLOSED needs
            // reconnectBlocking to reuse the same client.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (mClient.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                        try {
                            mClient.connectBlocking();
                        } catch (Exception e) {

                        }
                    } else if (mClient.getReadyState().equals(ReadyState.CLOSING) || mClient.getReadyState().equals(ReadyState.CLOSED)) {
                        try {
                            mClient.reconnectBlocking();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    public class Client extends WebSocketClient {


        public Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake arg0) {
            ELogUtils.e("eeee  Welcome:" + getURI());
            reconnetWs = 0;
        }
 // ping,pong
        @Override
        public void onMessage(String msg) {
            ELogUtils.e("eeee One2OneService " + msg);
            try {
               JSONObject jsonObject = new JSONObject(msg);
                // A message that is not JSON or has no type throws and falls to the catch, which
                // still forwards it to the Handler.
                if( "ping".equals((String) jsonObject.get("type"))){
                    send("{\"type\": \"pong\"}");
                    numb += 1;
                    // Counts pings: on the 3rd, 18th, 33rd and so on, a request for the clients of
                    // the group stored under alichannel is sent.
                    if (numb % 15 == 3){
                        send("{\"type\":\"get\",\"description\":\"clients\",\"group\":[\""+ SPUtil.getStringData( DeskMate100Application.getContext(),"alichannel","")+"\"]}");
                    }
                } else{
                    mHandler.obtainMessage(7,msg).sendToTarget();
                }
            }catch (Exception e){
                Log.e("tongzhuo","tongzhuoConnectWS_"+ e);
                mHandler.obtainMessage(7,msg).sendToTarget();
            }

        }



        @Override
        public void onClose(int arg0, String arg1, boolean arg2) {
            ELogUtils.e("eeee Bye:" + getURI());
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // The first three errors since the last successful open trigger a retry; the counter
            // grows on every error, so later ones are only printed until onOpen resets it.
            if (reconnetWs < 3) {
                // Copied to a final local so the thread below keeps the client captured now even
                // if mClient changes later.
                final Client mWebSocketClient = mClient;
                try {
                    if (mWebSocketClient == null) {
                        mClient = new Client(new URI(address));
                        mClient.connect();
                    } else {
                        // reconnect runs on its own thread so onError can return first.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mWebSocketClient.reconnect();
                            }
                        }).start();
                    }
                }catch (Exception es){

                }
            }

            reconnetWs += 1;
        }


    }
}
