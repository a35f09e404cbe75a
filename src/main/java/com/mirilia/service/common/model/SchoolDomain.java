package com.mirilia.service.common.model;

public class SchoolDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
