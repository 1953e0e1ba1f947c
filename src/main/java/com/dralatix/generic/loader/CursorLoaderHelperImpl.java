package com.dralatix.generic.loader;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;

/**
 * The helper of lists loaded as a cursor.
 */
public class CursorLoaderHelperImpl implements LoaderAdapterHelper<QMCursorAdapter, Cursor> {

	private QMCursorAdapter mAdapter;

	/**
	 * The cursor of the adapter that is replaced is closed.
	 */
	@Override
	public void setAdapter(QMCursorAdapter adapter) {
		if (mAdapter != null && mAdapter != adapter) {
			mAdapter.changeCursor(null);
		}
		mAdapter = adapter;
	}

	@Override
	public QMCursorAdapter getAdapter() {
		return mAdapter;
	}
}
