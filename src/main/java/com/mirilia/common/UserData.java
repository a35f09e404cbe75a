package com.mirilia.common;

/**
 * The holder of the user's data that the older screens keep a field of (ChatRoomActivity,
 * AccountSettingsActivity, RegisterActivity); none of them calls a member of it.
 */
public class UserData {
}
