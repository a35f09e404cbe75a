package com.mirilia.service.common.model;

public class WebDomainEntry extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
