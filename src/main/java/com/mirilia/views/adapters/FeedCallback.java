/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.mirilia.views.adapters;

public interface FeedCallback
{
}
