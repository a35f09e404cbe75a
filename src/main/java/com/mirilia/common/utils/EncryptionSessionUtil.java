package com.mirilia.common.utils;

/**
 * 对session加密相关的方法
 */
public class EncryptionSessionUtil {

    /*
	 * 调用encryptionsession.so动态库提供对session的加密
	 */
    static {
        // Loading happens when the class is initialized. A missing library throws
        // UnsatisfiedLinkError on first use.
        System.loadLibrary("encryptionsession");
    }

    /**
     * 加密方法
     *
     * @param text 待加密的文本
     * @return 加密后的文本
     */
    public native static String encrypt(String text);
}
