/*
 * Declares no members; it is a marker type only.
 */
package com.mirilia.views.custom_views.drop;

public interface DropCallback {
}
