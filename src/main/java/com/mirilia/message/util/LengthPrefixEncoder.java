/*
 * Frames each outgoing message as a 4-byte length followed by the bytes, then flushes at once. The
 * object passed in must be a byte[], or the cast throws ClassCastException. For example, 3 bytes
 * become a 7-byte buffer.
 */
package com.mirilia.message.util;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class LengthPrefixEncoder implements ProtocolEncoder {
	@Override
	public void encode(IoSession session, Object object, ProtocolEncoderOutput out) {
		byte[] bytes = (byte[]) object;

		IoBuffer ioBuffer = IoBuffer.allocate(4 + bytes.length);
		ioBuffer.putInt(bytes.length);
		ioBuffer.put(bytes);
		// Flipping moves the limit to the end of the written data and the position back to 0, so
		// the write sends the length and the bytes.
		ioBuffer.flip();

		out.write(ioBuffer);
		out.flush();
	}

	@Override
	public void dispose(IoSession session) {

	}
}
