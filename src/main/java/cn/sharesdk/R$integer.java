/*
 * Holds the single integer resource identifier app_version_code as an inlined constant.
 */
package cn.sharesdk;

public final class R$integer {
	public static final int app_version_code = 0x7f08000c;
}
