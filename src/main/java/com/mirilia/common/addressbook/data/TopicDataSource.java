package com.mirilia.common.addressbook.data;

import java.util.ArrayList;
import java.util.List;

/** The hot topics as the server lists them (GETHOTTOPICS): each topic's id and name, in order. */
public class TopicDataSource {
	private final List<Integer> ids = new ArrayList<Integer>();
	private final List<String> names = new ArrayList<String>();

	public void add(int id, String name) {
		ids.add(id);
		names.add(name);
	}

	public int size() {
		return ids.size();
	}

	public int getId(int index) {
		return ids.get(index);
	}

	public String getName(int index) {
		return names.get(index);
	}
}
