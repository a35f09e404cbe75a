package com.mirilia.utils.sharesdk.extend.httpmanager.net;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum NetworkType {
	Mobile,
	WIFI,
	NOWAY
}
