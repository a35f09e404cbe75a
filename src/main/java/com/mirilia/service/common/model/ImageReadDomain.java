package com.mirilia.service.common.model;

public class ImageReadDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
