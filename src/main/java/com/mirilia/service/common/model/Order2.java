package com.mirilia.service.common.model;

public class Order2 {
}
