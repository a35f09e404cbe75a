package com.mirilia.utils.log;

public class AppInitializer {
}
