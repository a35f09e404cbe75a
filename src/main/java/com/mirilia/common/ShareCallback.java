package com.mirilia.common;

/** A share screen, told when its send button may be used again. */
public interface ShareCallback {

	void enableSubmit();
}
