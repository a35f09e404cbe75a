package com.mirilia.service.common.model;

public class CouponHelpDomain extends DomainEntry {

    private static final long serialVersionUID = 1L;
}
