package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.utility.TextUtility;

/**
 * A list adapter over a cursor whose rows are inflated from a layout. Each row sits under a
 * section header that shows when the row's header id differs from the previous row's and the
 * header has text. The show type picks what a row shows and the search type how filtering
 * searches; both are the subclass's to read. The lists here set no filter query provider, so the
 * flag that asks for one is not read.
 */
public abstract class QMCursorAdapter extends CursorAdapter {

	private final int mLayout;
	private int mShowType;
	private int mSearchType;

	public QMCursorAdapter(Context context, Cursor c, int layout, boolean createQueryProviderWithItemClickListener) {
		super(context, c, 0);
		mLayout = layout;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.addView(new TextView(context));
		row.addView(LayoutInflater.from(context).inflate(mLayout, row, false));
		return row;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int position = cursor.getPosition();
		TextView header = (TextView) ((ViewGroup) view).getChildAt(0);
		String headerText = getHeaderViewText(position);
		boolean startsSection = position == 0 || getHeaderId(position) != getHeaderId(position - 1);
		TextUtility.setText(header, headerText);
		header.setVisibility(startsSection && !TextUtility.isEmpty(headerText) ? View.VISIBLE : View.GONE);
		cursor.moveToPosition(position);
		bindContents(view, context, cursor);
		styleContents();
	}

	protected abstract void bindContents(View view, Context context, Cursor cursor);

	protected abstract void styleContents();

	/**
	 * Rows with the same header id form one section; by default all rows do.
	 */
	public long getHeaderId(int position) {
		return 0;
	}

	protected String getHeaderViewText(int position) {
		return "";
	}

	public int getShowType() {
		return mShowType;
	}

	public void setShowType(int showType) {
		mShowType = showType;
	}

	public int getSearchType() {
		return mSearchType;
	}

	public void setSearchType(int searchType) {
		mSearchType = searchType;
	}

	/**
	 * Reports the number of rows a filter found.
	 */
	protected void sendMessageHandle(int count) {
		Log.d(getClass().getSimpleName(), "Filter found " + count + " rows");
	}
}
