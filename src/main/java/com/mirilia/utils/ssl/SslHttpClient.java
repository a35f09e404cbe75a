package com.mirilia.utils.ssl;

/** utils.net.SslHttpClient under the name some callers use. */
public class SslHttpClient extends com.mirilia.utils.net.SslHttpClient {
}
