package com.mirilia.common.utils.data;

/** Told when the signed-in user's contacts change (AppDataStore.addDataChangeListener). */
public interface DataChangeListener {

	void onDataChanged();
}
