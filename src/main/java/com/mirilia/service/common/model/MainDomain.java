package com.mirilia.service.common.model;

public class MainDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
