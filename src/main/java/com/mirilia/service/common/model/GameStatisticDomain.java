package com.mirilia.service.common.model;

public class GameStatisticDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
