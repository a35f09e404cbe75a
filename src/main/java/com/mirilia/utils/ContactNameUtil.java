/*
 * Picks the name shown for a contact: its final name unless that is empty or equal to the user id
 * as text, otherwise the masked user id, and an empty string for a null contact.
 */
package com.mirilia.utils;

import com.mirilia.model.contacts.Contact;

public class ContactNameUtil {
	public static String getDisplayName(Contact c, boolean isShowMaskNumber) {
		if (c != null) {
			if (c.getFinalName() != null
					&& !c.getFinalName().toString().equals("")
					&& !c.getFinalName().equals(String.valueOf(c.getUserId())))
				return c.getFinalName();
			else {
				return AppUtils.maskNumber(String.valueOf(c.getUserId()));
			}
		}
		return "";
	}
}
