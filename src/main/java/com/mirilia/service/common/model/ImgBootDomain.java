package com.mirilia.service.common.model;

public class ImgBootDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
