package com.dralatix.qmactivity.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * A part of a details screen showing mDetailObject. onCreateView inflates getFragmentLayout into
 * mView; a subclass then calls setupFragment(mView), bindContents and styleViews.
 */
public abstract class QMDetailsFragment extends Fragment {

	protected ActiveRecord mDetailObject;
	protected View mView;
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(getFragmentLayout(), container, false);
		return mView;
	}

	protected abstract int getFragmentLayout();

	protected void setupFragment(View view) {
	}

	protected void bindContents() {
	}

	protected abstract void styleViews();
}
