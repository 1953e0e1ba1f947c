package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.document.details.DocumentDetailsActivity;
import com.dralatix.conference.event.exhibitorappointments.details.EventDetailsTabFragmentActivity;
import com.dralatix.conference.exhibitor.details.ExhibitorDetailsActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMComponentKeys.DetailsType;

/**
 * Opens the details screen of a details key for a component. The component's index travels in
 * the intent, so the screen knows which component opened it; the bundle's own values win.
 */
public class QMComponentLauncher {

	private final Context mContext;
	private final QMComponent mComponent;

	public QMComponentLauncher(Context context, QMComponent component) {
		mContext = context;
		mComponent = component;
	}

	private static Class<? extends Activity> getDetailsActivity(String qmDetailKey) {
		switch (qmDetailKey) {
		case DetailsType.EXHIBITOR_APPOINTMENT_TYPE:
			return EventDetailsTabFragmentActivity.class;
		case DetailsType.LOGIN_TYPE:
			return LoginActivity.class;
		case DetailsType.EXHIBITOR_TYPE:
			return ExhibitorDetailsActivity.class;
		case DetailsType.DOCUMENT_TYPE:
			return DocumentDetailsActivity.class;
		default:
			throw new IllegalArgumentException("No details screen for " + qmDetailKey);
		}
	}

	private Intent getDetailsIntent(Context context, Bundle bundle, String qmDetailKey) {
		return new Intent(context, getDetailsActivity(qmDetailKey))
				.putExtra(QMBundleKeys.COMPONENT_INDEX, mComponent == null ? -1 : mComponent.getComponentIndex())
				.putExtras(bundle);
	}

	public void launchDetailsActivity(Bundle bundle, String qmDetailKey) {
		mContext.startActivity(getDetailsIntent(mContext, bundle, qmDetailKey));
	}

	public void launchDetailsActivityForResult(Context context, Bundle bundle, String qmDetailKey, int requestCode) {
		((Activity) context).startActivityForResult(getDetailsIntent(context, bundle, qmDetailKey), requestCode);
	}
}
