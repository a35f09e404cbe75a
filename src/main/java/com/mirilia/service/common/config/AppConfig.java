package com.mirilia.service.common.config;

public class AppConfig {
}
