/*
 * Converts objects to and from byte arrays with standard Java serialization over in-memory
 * streams. Both methods print the stack trace of a caught exception and return null instead of
 * throwing.
 */
package com.mirilia.provider.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectSerializer {
	/**
	 * Returns null both for a serialized null and for any read failure, such as a null or
	 * truncated array.
	 */
	public static Object deserialize(byte[] data) {
		Object object = null;
		try {
			ByteArrayInputStream baip = new ByteArrayInputStream(data);
			ObjectInputStream bois = new ObjectInputStream(baip);
			object = bois.readObject();

			baip.close();
			bois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * A null argument returns null without writing anything.
	 */
	public static byte[] serialize(Object object) {
		if (object != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(object);
				byte[] bytes = baos.toByteArray();

				oos.flush();

				return bytes;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
