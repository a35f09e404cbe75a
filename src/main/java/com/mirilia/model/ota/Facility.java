package com.mirilia.model.ota;

import java.io.Serializable;

/**
 * One hotel or room facility note from a NoteList entry: field and value name it, note is its text.
 */
public class Facility implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private String value;
	private String note;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
