package com.mirilia.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mirilia.api.AccountRequest;
import com.mirilia.message.constants.MessageConstants;
import com.mirilia.message.protocol.MessageConnection;
import com.mirilia.message.protocol.MessageReceiver;
import com.mirilia.message.protocol.ReceivedMessage;
import com.mirilia.message.util.ByteReader;
import com.mirilia.message.util.ByteWriter;
import com.mirilia.message.util.LengthPrefixDecoder;
import com.mirilia.message.util.LengthPrefixEncoder;
import com.mirilia.message.util.PacketHeader;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.MessageDao;
import com.mirilia.provider.MessageDatabase;
import com.mirilia.testing.TestUser;

import java.util.List;
import java.util.Queue;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter.NextFilter;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.AbstractProtocolDecoderOutput;
import org.apache.mina.filter.codec.AbstractProtocolEncoderOutput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat socket's codec and message bodies, and two connections of the app talking through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatProtocolTest {

    private static final class Decoded extends AbstractProtocolDecoderOutput {
        @Override
        public void flush(NextFilter nextFilter, IoSession session) {
        }
    }

    private static byte[] encode(byte[] body) throws Exception {
        AbstractProtocolEncoderOutput out = new AbstractProtocolEncoderOutput() {
            @Override
            public WriteFuture flush() {
                return null;
            }
        };
        new LengthPrefixEncoder().encode(new DummySession(), body, out);
        IoBuffer buffer = (IoBuffer) out.getMessageQueue().poll();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    @Test
    public void framesAreLengthPrefixedAndJoinedAcrossReads() throws Exception {
        byte[] first = ByteWriter.encodeString("héllo");
        byte[] wire = encode(first);
        assertEquals(4 + first.length, wire.length);
        assertEquals(first.length, new ByteReader(wire).readInt());

        byte[] two = new byte[wire.length + 4]; // a frame, then an empty one
        System.arraycopy(wire, 0, two, 0, wire.length);
        DummySession session = new DummySession();
        LengthPrefixDecoder decoder = new LengthPrefixDecoder();
        Decoded out = new Decoded();
        decoder.decode(session, IoBuffer.wrap(two, 0, 3), out); // the header split over two reads
        assertTrue(out.getMessageQueue().isEmpty());
        decoder.decode(session, IoBuffer.wrap(two, 3, two.length - 3), out);
        Queue<Object> frames = out.getMessageQueue();
        assertEquals(2, frames.size());
        byte[] body = (byte[]) frames.poll();
        assertArrayEquals(first, body);
        assertEquals("héllo", new ByteReader(body).readString());
        assertEquals(0, ((byte[]) frames.poll()).length);

        DummySession other = new DummySession();
        IoBuffer oversized = IoBuffer.wrap(ByteWriter.encodeInt(MessageConstants.protocolVersion + 1));
        decoder.decode(other, oversized, out);
        assertTrue("an oversized frame closes the session", other.isClosing());
        assertFalse("and its read is used up, not decoded again", oversized.hasRemaining());
        assertTrue(out.getMessageQueue().isEmpty());
    }

    @Test
    public void bodiesReadBackWhatTheWriterWrote() {
        byte[] body = new byte[8 + 4 + 2 + 1];
        System.arraycopy(ByteWriter.encodeLong(-2L), 0, body, 0, 8);
        System.arraycopy(ByteWriter.encodeInt(0x0001FFFF), 0, body, 8, 4);
        System.arraycopy(ByteWriter.encodeShort((short) -1), 0, body, 12, 2);
        body[14] = ByteWriter.encodeByte((byte) 7)[0];
        ByteReader reader = new ByteReader(body);
        assertEquals(-2L, reader.readLong());
        assertEquals(0x0001FFFF, reader.readInt());
        assertEquals((short) -1, reader.readShort());
        assertEquals(7, reader.readByte());
        assertEquals(0, reader.remaining());

        byte[] cut = ByteWriter.encodeString("abcdef");
        assertEquals("abc", new ByteReader(java.util.Arrays.copyOf(cut, 7)).readString()); // length beyond the data
        assertEquals("", new ByteReader(ByteWriter.encodeInt(-5)).readString());
    }

    @Test
    public void onlyAMessageSavedTakesARow() throws Exception {
        TestUser.signUp("Ann", true);
        Context context = RuntimeEnvironment.getApplication();
        MessageReceiver receiver = new MessageReceiver(context);
        SQLiteDatabase db = MessageDatabase.getInstance(0, context).getReadableDatabase();
        long rows = DatabaseUtils.queryNumEntries(db, "message");
        receiver.receiveMessage(received(MessageConstants.typeNoticeRead, 1, ""));
        receiver.receiveMessage(received(MessageConstants.typeDefault, 2, "{\"msg\":"));
        assertEquals("a read notice and a message that does not parse", rows, DatabaseUtils.queryNumEntries(db, "message"));
        receiver.receiveMessage(received(MessageConstants.typeDefault, 3, "{\"msg\":\"hi\",\"type\":0}"));
        assertEquals(rows + 1, DatabaseUtils.queryNumEntries(db, "message"));
    }

    private static ReceivedMessage received(byte type, int time, String content) {
        ReceivedMessage message = new ReceivedMessage();
        message.setType(type);
        message.setUserId(7);
        message.setTime(time);
        message.setContent(content);
        return message;
    }

    @Test
    public void twoSignedInConnectionsCarryAMessage() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest ann = TestUser.signUp("Ann", true);
        Context context = RuntimeEnvironment.getApplication();
        MessageConnection annSide = new MessageConnection(new PacketHeader(ann.uid, "Ann"), null);
        MessageConnection bobSide = new MessageConnection(new PacketHeader(bob.uid, "Bob"), new MessageReceiver(context));
        MessageConnection nobody = new MessageConnection(new PacketHeader(999999, "X"), null);
        try {
            assertEquals(1, annSide.send(ann.uid));
            assertEquals(1, bobSide.send(bob.uid));
            assertEquals("an unknown user is refused", 3, nobody.send(999999));
            assertFalse(annSide.getMessageSender().sendMessage(1, (byte) 0, "", bob.uid, 1));
            assertTrue(annSide.getMessageSender().sendMessage(1, (byte) 0,
                    "{\"msg\":\"hi Bob\",\"type\":0,\"nickName\":\"Ann\"}", bob.uid, 1));
            List<PlaybackState> got = null;
            for (int i = 0; i < 100 && (got == null || got.isEmpty()); i++) {
                Thread.sleep(100);
                got = MessageDao.getInstance(0, context).getMessagesByUid(ann.uid);
            }
            assertEquals(1, got.size());
            assertEquals("hi Bob", got.get(0).getGenre());
            assertEquals("Ann", got.get(0).getAlbum());
            assertEquals(1, MessageDao.getInstance(0, context).getUnreadCount());
        } finally {
            annSide.close();
            bobSide.close();
            nobody.close();
        }
    }
}
