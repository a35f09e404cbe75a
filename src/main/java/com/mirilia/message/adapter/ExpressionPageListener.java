package com.mirilia.message.adapter;

/**
 * Taps on the expression panel: a face to put into the input (its tag number, as in "</12>"), and
 * the panel's delete key.
 */
public interface ExpressionPageListener {
	void onFaceSelected(int faceId);

	void deleteInputChar();
}
