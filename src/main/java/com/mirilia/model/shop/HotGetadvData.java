package com.mirilia.model.shop;

import java.io.Serializable;

/**
 * One entry of the home page advertisement data.
 */
public class HotGetadvData implements Serializable {

	private static final long serialVersionUID = 1L;
}
