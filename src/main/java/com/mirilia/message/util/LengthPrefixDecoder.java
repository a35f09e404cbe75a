package com.mirilia.message.util;

import java.nio.ByteBuffer;

import com.mirilia.message.constants.MessageConstants;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Splits the stream into frames of a 4-byte big-endian length followed by that many bytes, and
 * emits each payload as a byte[].
 */
public class LengthPrefixDecoder implements ProtocolDecoder {

	/**
	 * Partial frame state lives in session attributes, so a frame split across reads resumes on
	 * the next call for the same session.
	 */
	@Override
	public void decode(IoSession session, IoBuffer ioBuffer, ProtocolDecoderOutput out) {
		int state = 0;
		int position = 0;
		int size = 0;
		byte[] buf = null;

		// position holds the packet length, size the number of bytes already read into buf
		position = session.containsAttribute("PACK_LEN") ? Integer.parseInt(session.getAttribute("PACK_LEN").toString()) : 0;
		buf = session.containsAttribute("PACK_BUF") ? (byte[]) session.getAttribute("PACK_BUF") : null;
		size = session.containsAttribute("PACK_POS") ? Integer.parseInt(session.getAttribute("PACK_POS").toString()) : 0;

		while (ioBuffer != null && ioBuffer.hasRemaining()) {
			if (null == buf) {
				// A new 4-byte buffer collects the header before the payload size is known.
				buf = new byte[4];

				position = 0;
				size = 0;
			}

			state = size + 1;
			buf[size] = ioBuffer.get();

			if (0 == position && 4 == state) {
				// Example: header bytes 00 00 00 05 give a 5-byte payload buffer.
				position = ByteBuffer.wrap(buf).getInt();

				// A length below 0 or above MessageConstants.protocolVersion closes the session,
				// skips the rest of this read and ends the loop. false lets pending writes finish first.
				if (position < 0 || position > MessageConstants.protocolVersion) {
					session.close(false);

					ioBuffer.position(ioBuffer.limit());

					size = state;

					break;
				}

				buf = new byte[position];

				state = 0;
			}

			// Also true right after a zero-length header, which emits an empty array at once.
			if (position == state) {
				out.write(buf);

				size = 0;
				buf = null;
				position = 0;
			} else {
				size = state;
			}
		}

		// State is written back on every call so the next read continues the current frame.
		session.setAttribute("PACK_LEN", position);
		session.setAttribute("PACK_BUF", buf);
		session.setAttribute("PACK_POS", size);
	}

	@Override
	public void dispose(IoSession session) {

	}
	
	/**
	 * A partial frame left when the session ends is dropped, never emitted.
	 */
	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out) {

	}
}
