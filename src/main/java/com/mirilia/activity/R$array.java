/*
 * Holds integer ids for array resources as compile-time constants. Ids 0x7f0c0000 to 0x7f0c0017
 * run in character-code order from change_picture to status_types. A second sorted run then
 * restarts alphabetically at album_des_list, covering 0x7f0c0018 to 0x7f0c001d.
 */
package com.mirilia.activity;

public final class R$array {
	public static final int change_picture=0x7f0c0000;
	public static final int countryarraystring=0x7f0c0001;//regions
	
	public static final int dietary_list=0x7f0c0002;
	public static final int education_list=0x7f0c0003;
	public static final int emotionstate_list=0x7f0c0004;
	public static final int face_items=0x7f0c0005;
	public static final int gender_select_list=0x7f0c0006;
	public static final int ipphonefilt=0x7f0c0007;
	public static final int loganim_state=0x7f0c0008;
	public static final int lookingfor_list=0x7f0c0009;
	public static final int mcc_items=0x7f0c000a;
	public static final int mobile_item=0x7f0c000b;
	public static final int month_item=0x7f0c000c;
	public static final int occupation_list=0x7f0c000d;
	public static final int pet_list=0x7f0c000e;
	public static final int privacy_list_select_dialog=0x7f0c000f;
	public static final int proxy_types=0x7f0c0010;
	public static final int religion_list=0x7f0c0011;
	public static final int report_type=0x7f0c0012;
	public static final int resourcePriority=0x7f0c0013;
	public static final int resourcePriorityName=0x7f0c0014;
	public static final int smoke_list=0x7f0c0015;
	/**
	 * statusSpinner precedes status_types because uppercase S has a lower character code than the
	 * underscore.
	 */
	public static final int statusSpinner=0x7f0c0016;
	public static final int status_types=0x7f0c0017;
	/**
	 * From here the names start over at the letter a, since this second run is sorted separately
	 * from the first.
	 */
	public static final int album_des_list=0x7f0c0018;
	public static final int album_list=0x7f0c0019;
	public static final int constellation_list=0x7f0c001a;
	public static final int contacttype=0x7f0c001b;
	public static final int months=0x7f0c001c;
	public static final int music_list=0x7f0c001d;
}
