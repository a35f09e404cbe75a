package com.mirilia.service.common.model;

public class GpsOpenDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
