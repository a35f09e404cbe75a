package com.mirilia.common.addressbook.model.response;

import com.mirilia.common.addressbook.model.BookEntrance;
import com.mirilia.common.feedmodel.Book;

import java.util.ArrayList;

/**
 * The answer of a book list command: its Result as status, the books, the banner entrances (hot
 * list only) and the code of the next page ("" when none is left).
 */
public class BookListResult {

	private int status;
	private ArrayList<Book> list = new ArrayList<Book>();
	private ArrayList<BookEntrance> banners = new ArrayList<BookEntrance>();
	private String code = "";

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList getList() {
		return list;
	}

	public ArrayList<BookEntrance> getBanners() {
		return banners;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
