package com.mirilia.service.common.model;

public class ImageUploadDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
