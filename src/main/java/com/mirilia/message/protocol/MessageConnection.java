/*
 * Opens a MINA TCP connection to the configured message server, registers the client and waits for
 * the server's status reply. send builds a fresh connector through connect, writes the
 * registration frame with PacketHandler.sendPacket, then polls the PacketHeader's flags, which
 * PacketHandler.handleStatus sets on MINA's I/O thread when the reply arrives. Message packs reach
 * the MessageReceiver through this object's MessageListener, and session closure clears replied
 * through its CloseListener; close nulls everything so the next send starts over.
 */
package com.mirilia.message.protocol;

import com.mirilia.message.util.ByteWriter;
import com.mirilia.message.util.MessageCodecFactory;
import com.mirilia.message.util.PacketHeader;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MessageConnection {
    private static String userInfoKey = "messageUserInfo_key";
    private NioSocketConnector connector;
    private IoSession session;
    MessageReceiver receiver;
    private ConnectFuture connectFuture;
    private final int maxAttempts = 10;
    /**
     * Seconds between heartbeat pings sent by the KeepAliveFilter while the session is idle.
     */
    private final int heartbeatInterval = 5;
    private IoHandler handler = null;
    /**
     * Shared frame state: version and sequence go into every outgoing header, and flags carry the
     * server's status reply back to send.
     */
    private PacketHeader packetBuilder;
    private CloseListener closeListener;
    private MessageListener messageListener;
    private MessageSender messageSender;

    /**
     * Set once send sees reply flags; cleared when the session closes.
     */
    boolean replied = false;
    public MessageConnection(PacketHeader builder, MessageReceiver receiver) {
        this.receiver = receiver;
        handler = new MessageHandler(this);
        closeListener = new CloseListener() {
            @Override
            public void onClosed() {
                replied = false;
                LogHelper.AppLog.debug("free", "closeListener   close ");
            }
        };
        messageListener = new MessageListener() {
            @Override
            public void onMessage(ReceivedMessage message) {
                if(MessageConnection.this.receiver != null){
                    MessageConnection.this.receiver.receiveMessage(message);
                }
            }
        };
        this.packetBuilder = builder;

    }

    private IoSession connect() {
        connector = new NioSocketConnector();
        // The codec filter is added before the heartbeat filter, so KeepAliveFilter sees decoded
        // byte arrays that HeartbeatFactory can compare.
        connector.getFilterChain().addLast("code", new ProtocolCodecFilter(new MessageCodecFactory()));
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);

        HeartbeatFactory heartbeatFactory = new HeartbeatFactory();
        HeartbeatTimeoutHandler heartbeatTimeoutHandler =new HeartbeatTimeoutHandler();

        KeepAliveFilter heartBeat = new KeepAliveFilter(heartbeatFactory, IdleStatus.BOTH_IDLE,heartbeatTimeoutHandler);
        // Idle events stay inside the heartbeat filter instead of reaching MessageHandler.
        heartBeat.setForwardEvent(false);
        heartBeat.setRequestInterval(heartbeatInterval);
        connector.getSessionConfig().setKeepAlive(true);
        connector.getFilterChain().addLast("heartbeat", heartBeat);

        connector.setHandler(handler);
        try {
            // Host and port come from the active domain config; a non-numeric port makes
            // Integer.valueOf throw, which the catch below logs.
            connectFuture = connector.connect(new InetSocketAddress(AppConfig.activeDomain.getMessageDomain().getHost(), Integer.valueOf(AppConfig.activeDomain.getMessageDomain().getPort())));
            connectFuture.awaitUninterruptibly();
            if (connectFuture.isDone()) {
                if (connectFuture.isConnected()) {
                    session = connectFuture.getSession();
                    // A session that closed between connecting and this check counts as a failure
                    // and its connector is disposed.
                    if (!session.isConnected() || session.isClosing()){
                        connector.dispose();
                    }else{
                        LogHelper.AppLog.debug("free", "connect    isConnected    success ");
                    }

                } else {
                    connector.dispose();
                    LogHelper.AppLog.debug("free", "connect    isConnected    fail ");
                }
            } else {
                connector.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.AppLog.debug("free", "connect    isConnected    fail ");
        }
        return session;
    }

    /**
     * Registers the client and returns a status code: 6 when no session opens, 2 when the
     * builder's sequence, set from type, is not positive, 3 when the write fails, the session
     * closes or no reply comes in about 30 seconds, 5 on any exception, otherwise the non-zero
     * flags handleStatus set.
     */
    public short send(int type) {
        short flag = 3;
        connect();
        if (session != null && session.isConnected()) {
            packetBuilder.setSequence(type);
            try {
                if (packetBuilder.getSequence() <= 0) {
                    return 2;
                }

                ByteArrayOutputStream package_ba = new ByteArrayOutputStream();
                // Registration body is client type, platform string, sequence, version and content
                // string. It goes out as frame type 3, cmd 1, with the version in the toId slot.
                package_ba.write(ByteWriter.encodeInt(packetBuilder.getClientType()));
                package_ba.write(ByteWriter.encodeString(packetBuilder.getPlatform()));
                package_ba.write(ByteWriter.encodeInt(packetBuilder.getSequence()));
                package_ba.write(ByteWriter.encodeInt(packetBuilder.getVersion()));
                package_ba.write(ByteWriter.encodeString(packetBuilder.getContent()));
                // sendPacket returns false only when building the frame throws IOException.
                if(!PacketHandler.sendPacket((byte) 3, (short) 1, package_ba.toByteArray(), this,packetBuilder.getVersion()))
                    return flag;

                // wait up to 30 seconds for the server to set the reply flags
                int retryTime = 0;
                // Each pass sleeps 100 ms and retryTime runs from 0 through 30000, so the loop
                // makes at most 301 checks, about 30.1 seconds; any non-zero flags count as the
                // reply, so the builder's flags must be zero when send starts.
                do {
                    // PacketHandler.handleResponse reads this sender through getMessageSender, so
                    // it finds one only once this loop has started.
                    messageSender = new MessageSender(this);
                    if (packetBuilder.getFlags() != 0){
                        replied = true;
                        return packetBuilder.getFlags();
                    } else {
                        // A closed or closing session ends the wait early with 3.
                        if (session != null && !session.isClosing()) {
                            Thread.sleep(100L);
                        } else {
                            return flag;
                        }
                    }
                    retryTime += 100;
                } while(retryTime <= 30000);

            } catch (Exception exception) {
                return 5 ;
            }
        } else {
            try {
                return (short) 6;
            } catch (Exception exception2) {
                return 5 ;
            }
        }

        return flag;
    }

    /**
     * Releases the connector, connect future and session and nulls each, so a later send starts
     * from a fresh connection; close(true) drops the session without flushing queued writes.
     */
    public void close() {
        if (connector != null) {
            if (connector.isActive()) {
                connector.dispose(true);
            }
            if (!(connector.isDisposed())) {
                connector.dispose(true);
            }
            connector = null;
        }
        if (connectFuture != null) {
            if (connectFuture.isConnected()) {
                connectFuture.cancel();
            }
            if (!connectFuture.isCanceled()) {
                connectFuture.cancel();
            }
            connectFuture = null;
        }
        if (session != null) {
            if (session.isConnected()) {
                session.close(true);
            }
            session = null;
        }
    }
    public IoSession getSession() {
        return session;
    }

    public PacketHeader getPacketBuilder() {
        return packetBuilder;
    }


    public MessageListener getMessageListener() {
        return messageListener;
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public boolean isReplied() {
        return replied;
    }
}
