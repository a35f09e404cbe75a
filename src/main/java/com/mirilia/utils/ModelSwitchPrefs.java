package com.mirilia.utils;

public class ModelSwitchPrefs {
}
