/*
 * Hands Apache MINA a length-prefix decoder and encoder in place of the Java-serialization codec
 * its superclass would supply. Each call returns a new instance, so no decoder or encoder state is
 * shared between sessions.
 */
package com.mirilia.message.util;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;

/**
 * Codec factory that supplies the message decoder and encoder.
 */
public class MessageCodecFactory extends ObjectSerializationCodecFactory {

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return new LengthPrefixDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return new LengthPrefixEncoder();
    }

}
