/*
 * Paging state with a page number and a total, both readable and writable. Keyword can be set but
 * has no getter in this class.
 */
package com.mirilia.model.response;

public class PageInfo {
	private String keyword;
	private int page;
	private int total;

	public int getPage() {
		return page;
	}

	public void setPage(final int page) {
		this.page = page;
	}

	public void setKeyword(final String keyword) {
		this.keyword = keyword;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

}
