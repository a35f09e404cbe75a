package com.mirilia.model.shop;

import java.io.Serializable;

/**
 * A price entry of a goods item.
 */
public class ProductPrice implements Serializable {

	private static final long serialVersionUID = 1L;
}
