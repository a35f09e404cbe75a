package com.mirilia.service.common.model;

public class MessageDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
