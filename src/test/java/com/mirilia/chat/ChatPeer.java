package com.mirilia.chat;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The second user of a chat: a client of the server stand-in's chat socket that speaks the app's
 * frame format (4-byte length, then type, to, version, sequence, length and sub-packets).
 */
final class ChatPeer implements AutoCloseable {

    /** A message the server delivered to this peer. */
    static final class Received {
        final int from;
        final JSONObject content;

        Received(int from, JSONObject content) {
            this.from = from;
            this.content = content;
        }
    }

    private final Socket socket;
    private final DataOutputStream out;
    private final BlockingQueue<Received> inbox = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> acks = new LinkedBlockingQueue<>();
    private final int uid;
    private long nextId = 1;

    private ChatPeer(int uid, String name) throws IOException {
        this.uid = uid;
        socket = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("mirilia.chat.port", "8766")));
        out = new DataOutputStream(socket.getOutputStream());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(data);
        d.writeInt(1);
        d.writeByte(2);
        d.writeInt(uid);
        d.writeInt(1);
        writeString(d, name);
        send(3, 1, uid, 1, data.toByteArray());
        Thread reader = new Thread(this::read);
        reader.setDaemon(true);
        reader.start();
    }

    static ChatPeer connect(int uid, String name) throws Exception {
        ChatPeer peer = new ChatPeer(uid, name);
        if (peer.acks.poll(10, TimeUnit.SECONDS) == null) {
            throw new IllegalStateException("chat socket did not register " + uid);
        }
        return peer;
    }

    /** Sends a chat message of the app's JSON form to another user. */
    void say(int toUid, String text, String nickName) throws IOException {
        say(toUid, "7", text, null, nickName);
    }

    /** Sends a message of another type (1 a picture, 2 a voice clip of msg seconds) with its file. */
    void say(int toUid, String type, String text, String fileUrl, String nickName) throws IOException {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", text).put("type", type).put("fileUrl", fileUrl).put("nickName", nickName)
                    .put("profileUrl", "").put("gener", 1);
        } catch (Exception e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(data);
        long id = nextId++;
        d.writeLong(id);
        d.writeByte(0);
        d.writeInt(toUid);
        writeString(d, json.toString());
        send(1, 3, (int) id, 1, data.toByteArray());
    }

    Received next(long seconds) throws InterruptedException {
        return inbox.poll(seconds, TimeUnit.SECONDS);
    }

    private static void writeString(DataOutputStream d, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        d.writeInt(bytes.length);
        d.write(bytes);
    }

    private synchronized void send(int type, int cmd, int to, int version, byte[] data) throws IOException {
        ByteBuffer body = ByteBuffer.allocate(17 + 8 + data.length);
        body.put((byte) type).putInt(to).putInt(version).putInt(uid).putInt(8 + data.length);
        body.putShort((short) 1).putShort((short) cmd).putInt(data.length).put(data);
        out.writeInt(body.capacity());
        out.write(body.array());
        out.flush();
    }

    private synchronized void sendAck(int key) throws IOException {
        ByteBuffer body = ByteBuffer.allocate(17);
        body.put((byte) 2).putInt(key).putInt(1).putInt(uid).putInt(0);
        out.writeInt(17);
        out.write(body.array());
        out.flush();
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                ByteBuffer b = ByteBuffer.wrap(frame);
                if (frame.length < 17) {
                    continue;
                }
                int type = b.get();
                int to = b.getInt();
                b.getInt();
                b.getInt();
                b.getInt();
                if (type == 4 || type == 2) {
                    acks.add(to);
                } else if (type == 1) {
                    short count = b.getShort();
                    for (int i = 0; i < count; i++) {
                        b.getShort();
                        b.getInt();
                        short records = b.getShort();
                        for (int r = 0; r < records; r++) {
                            b.getLong();
                            b.get();
                            int from = b.getInt();
                            b.getInt();
                            b.get();
                            byte[] text = new byte[b.getInt()];
                            b.get(text);
                            inbox.add(new Received(from, new JSONObject(new String(text, StandardCharsets.UTF_8))));
                        }
                    }
                    sendAck(to);
                }
            }
        } catch (Exception closed) {
            // socket closed
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
