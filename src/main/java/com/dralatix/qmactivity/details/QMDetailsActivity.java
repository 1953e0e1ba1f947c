package com.dralatix.qmactivity.details;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMComponentLauncher;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;

/**
 * A details screen of one record, mDetailObject, for the component that opened it, qComponent.
 * A subclass sets its content view and record in onCreate, then calls setupActivity, styleViews
 * and bindContents.
 */
public abstract class QMDetailsActivity extends FragmentActivity {

	protected ActiveRecord mDetailObject;
	protected QMComponent qComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qComponent = QMComponent.getComponentByIndex(getIntent().getIntExtra(QMBundleKeys.COMPONENT_INDEX, -1));
	}

	/**
	 * Looks up the views; the base titles the screen with its component.
	 */
	protected void setupActivity() {
		if (qComponent != null) {
			setTitle(qComponent.getTitle());
		}
	}

	protected void styleViews() {
	}

	protected void bindContents() {
	}

	/**
	 * Titles the screen with the record's name once the menu exists.
	 */
	public void updateOptionsMenuTitle(Menu menu) {
		if (mDetailObject != null && mDetailObject.getDisplayName() != null) {
			setTitle(mDetailObject.getDisplayName());
		}
	}

	protected boolean getMenuItemIsVisible(int menuId, QMHeader header) {
		return true;
	}

	public void launchDetailsActivityForResult(Activity activity, Bundle bundle, String qmDetailKey, int requestCode) {
		new QMComponentLauncher(this, qComponent).launchDetailsActivityForResult(activity, bundle, qmDetailKey, requestCode);
	}

	protected String getAnalyticsParams() {
		return mDetailObject == null ? null : mDetailObject.getObjectId();
	}

	/**
	 * Analytics stand-in: the event and its value are logged.
	 */
	protected void reportAnalytics(String event, String value) {
		Log.i("Analytics", event + ": " + value);
	}
}
