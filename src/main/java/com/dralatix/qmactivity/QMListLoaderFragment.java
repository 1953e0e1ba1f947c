package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.gbta2016.R;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.utility.TextUtility;

/**
 * A component's list screen. A loader runs getLoaderContents off the UI thread; on the UI thread
 * the data then gets a new adapter from createListAdapter, the loading progress bar is hidden and
 * onLoaderFinish shows the list. mContext and mLoaderHelper are set when the fragment is attached,
 * before onCreateView.
 */
public abstract class QMListLoaderFragment<A extends ListAdapter, D> extends Fragment implements LoaderManager.LoaderCallbacks<D> {

	protected Context mContext;
	protected View mView;
	protected ListView mListView;
	protected Cursor mCursor;
	protected LoaderAdapterHelper<A, D> mLoaderHelper;
	protected QMComponent qComponent;

	private volatile boolean mLoadingProgressBarVisible;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mLoaderHelper = getLoaderHelper();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qComponent = QMComponent.getComponentByIndex(getArguments() == null ? -1 : getArguments().getInt(QMBundleKeys.COMPONENT_INDEX, -1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.qm_list_fragment, container, false);
		mListView = (ListView) mView.findViewById(R.id.list);
		setupBaseListFragment();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLoadingProgressBarVisible(true);
		getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Runs once the list view exists.
	 */
	protected void setupBaseListFragment() {
		styleViews();
	}

	protected abstract LoaderAdapterHelper<A, D> getLoaderHelper();

	protected abstract int getRowLayout();

	/**
	 * Runs on the loader's thread.
	 */
	protected abstract D getLoaderContents();

	protected abstract void onLoaderFinish(D data);

	protected abstract void styleViews();

	protected abstract A createListAdapter(D data);

	protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

	@Override
	public Loader<D> onCreateLoader(int id, Bundle args) {
		return new AsyncTaskLoader<D>(mContext) {
			@Override
			public D loadInBackground() {
				return getLoaderContents();
			}

			@Override
			protected void onStartLoading() {
				forceLoad();
			}
		};
	}

	@Override
	public void onLoadFinished(Loader<D> loader, D data) {
		mLoaderHelper.setAdapter(createListAdapter(data));
		setLoadingProgressBarVisible(false);
		onLoaderFinish(data);
	}

	@Override
	public void onLoaderReset(Loader<D> loader) {
	}

	/**
	 * Loads the list again; any thread may ask.
	 */
	public void refresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					setLoadingProgressBarVisible(true);
					getLoaderManager().restartLoader(0, null, QMListLoaderFragment.this);
				}
			}
		});
	}

	public void runOnUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Any thread may call this; the view and the menu, whose refresh item hides while loading,
	 * follow on the UI thread.
	 */
	protected void setLoadingProgressBarVisible(final boolean visible) {
		mLoadingProgressBarVisible = visible;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mView != null && getActivity() != null) {
					mView.findViewById(R.id.loadingProgressBar).setVisibility(visible ? View.VISIBLE : View.GONE);
					getActivity().supportInvalidateOptionsMenu();
				}
			}
		});
	}

	protected boolean isLoadingProgressBarVisible() {
		return mLoadingProgressBarVisible;
	}

	/**
	 * Shows the adapter's rows, or the empty view with the image, title and subtitle when there
	 * are none.
	 */
	protected void setListAdapter(A adapter, int emptyImageResId, String emptyTitle, String emptySubtitle) {
		mListView.setAdapter(adapter);
		View emptyView = mView.findViewById(R.id.emptyView);
		((ImageView) emptyView.findViewById(R.id.emptyImage)).setImageResource(emptyImageResId);
		TextUtility.setText((TextView) emptyView.findViewById(R.id.emptyTitle), emptyTitle);
		TextUtility.setText((TextView) emptyView.findViewById(R.id.emptySubtitle), emptySubtitle);
		mListView.setEmptyView(emptyView);
	}

	protected boolean getMenuItemIsVisible(int itemId) {
		return true;
	}

	protected void launchDetailsActivity(Bundle bundle, String qmDetailKey) {
		new QMComponentLauncher(mContext, qComponent).launchDetailsActivity(bundle, qmDetailKey);
	}

	/**
	 * Analytics stand-in: the event and its value are logged.
	 */
	protected void reportAnalytics(String event, String value) {
		Log.i("Analytics", event + ": " + value);
	}
}
