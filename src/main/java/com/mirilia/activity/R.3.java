/*
 * Declares a final class R with no members or behaviour.
 */
package com.mirilia.activity;

public final class R {
}
