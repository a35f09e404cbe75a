package com.mirilia.service.common.model;

public class MainSslDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
