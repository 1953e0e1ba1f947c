package com.dralatix.qmactivity.details;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMComponentLauncher;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMComponent;

/**
 * A section of a details screen listing the records that belong to mDetailObject, which opens
 * their details screens through mComponentLauncher.
 */
public abstract class QMDetailsListPartialFragment extends QMDetailsFragment {

	protected Cursor mCursor;
	protected QMComponentLauncher mComponentLauncher;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle args = getArguments();
		mComponentLauncher = new QMComponentLauncher(activity,
				QMComponent.getComponentByIndex(args == null ? -1 : args.getInt(QMBundleKeys.COMPONENT_INDEX, -1)));
	}

	/**
	 * Releases the rows shown so far; a subclass then lists them anew.
	 */
	public void refresh() {
		if (mCursor != null) {
			mCursor.close();
		}
	}

	protected abstract View.OnClickListener getItemClickListener(ActiveRecord ar, String qmDetailKey);

	/**
	 * Whether the record named by the arguments has rows to list.
	 */
	public abstract boolean hasContentToShow(Bundle args);
}
