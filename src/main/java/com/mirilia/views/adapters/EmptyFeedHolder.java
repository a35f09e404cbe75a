/*
 * Adds no members to ContactViewHolder2; it differs from it only by type.
 */
package com.mirilia.views.adapters;

class EmptyFeedHolder extends ContactViewHolder2
{
}
