package com.mirilia.service.common.model;

public class StatisticalDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
