package com.mirilia.common.utils;

/**
 * 加密以及解密的相关方法
 */
public class EncryptionUtil {
	
	/*
	 * 调用encryption.so动态库提供加密以及解密功能
	 */
	static {
		// Loading happens when the class is initialized. If the library is missing, the first use
		// of this class fails.
		System.loadLibrary("encryption");
	}
	
	/**
	 * 加密方法
	 * @param text 待加密的文本
	 * @return 加密后的文本
	 */
	public native static String encrypt(String text);
	
	/**
	 * 解密方法
	 * @param text 待解密的文本
	 * @return 解密后的文本
	 */
	public native static String decrypt(String text);
}
