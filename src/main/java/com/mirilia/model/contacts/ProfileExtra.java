/*
 * A ProfileBase with no extra members, so it behaves exactly like its parent.
 */
package com.mirilia.model.contacts;

public class ProfileExtra extends ProfileBase {

}
