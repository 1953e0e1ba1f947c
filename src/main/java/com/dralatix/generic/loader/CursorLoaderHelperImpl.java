package com.dralatix.generic.loader;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;

/**
 * The helper of lists loaded as a cursor.
 */
public class CursorLoaderHelperImpl implements LoaderAdapterHelper<QMCursorAdapter, Cursor> {

	private QMCursorAdapter mAdapter;

	@Override
	public void setAdapter(QMCursorAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public QMCursorAdapter getAdapter() {
		return mAdapter;
	}
}
