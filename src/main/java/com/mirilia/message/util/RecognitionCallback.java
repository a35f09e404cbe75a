/*
 * One-method callback that receives a result string with two int values, code and index.
 */
package com.mirilia.message.util;

public interface RecognitionCallback
{
	void onResult(String result, int code, int index);
}
