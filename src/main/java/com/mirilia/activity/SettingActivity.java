/*
 * Settings screen with no behavior of its own; everything comes from BaseSettingActivity.
 */
package com.mirilia.activity;

public class SettingActivity extends BaseSettingActivity{

}
