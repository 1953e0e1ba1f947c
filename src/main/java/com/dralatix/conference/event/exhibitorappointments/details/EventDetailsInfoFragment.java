/*
 * Shows the title, date and time range of one exhibitor appointment, loaded from the row id in the
 * fragment's arguments. newInstance attaches the arguments bundle, and onCreate reads "ID" and
 * builds the detail object. onCreateView then calls setupFragment, bindContents and styleViews in
 * that order, because binding and styling act on the views that setup finds. The location rows and
 * the join-in button are hidden.
 */
package com.dralatix.conference.event.exhibitorappointments.details;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.gbta2016.R;
import com.dralatix.qmactivity.details.QMDetailsFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.ExhibitorAppointment;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class EventDetailsInfoFragment extends QMDetailsFragment {
	protected TextView mTitleTextView;
	protected TextView mDateTextView;
	protected TextView mDateLabelTextView;
	protected TextView mTimeTextView;
	protected TextView mLocationTextView;
	protected TextView mLocationLabelTextView;
	protected TextView mTimeLabelTextView;
	protected Button mJoinInButton;
	protected Button mWatchNowButton;

	public static EventDetailsInfoFragment newInstance(Bundle bundle) {
		EventDetailsInfoFragment frag = new EventDetailsInfoFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null, so the fragment has to be created with a bundle, as
		// newInstance does. A missing "ID" reads as 0.
		long _id = getArguments().getLong("ID");
		mDetailObject = new ExhibitorAppointment(_id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setupFragment looks up views in mView, so the base call runs first.
		super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		bindContents();
		styleViews();
		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mTitleTextView = (TextView) view.findViewById(R.id.eventDetailsTitle);
		mDateTextView = (TextView) view.findViewById(R.id.eventDetailsDate);
		mDateLabelTextView = (TextView) view.findViewById(R.id.eventDetailsDateLabel);
		mTimeTextView = (TextView) view.findViewById(R.id.eventDetailsTime);
		mTimeLabelTextView = (TextView) view.findViewById(R.id.eventDetailsTimeLabel);
		mLocationLabelTextView = (TextView) view.findViewById(R.id.eventDetailsLocationLabel);
		mLocationTextView = (TextView) view.findViewById(R.id.eventDetailsLocation);
		// The location rows are hidden here, although bindContents and styleViews still fill and
		// style them.
		mLocationLabelTextView.setVisibility(View.GONE);
		mLocationTextView.setVisibility(View.GONE);
		
		mJoinInButton = (Button) view.findViewById(R.id.eventDetailJoinInButton);
		mWatchNowButton = (Button) view.findViewById(R.id.eventDetailWatchNowButton);

		// Only the join-in button is hidden. The watch-now button is looked up but left as the
		// layout defines it.
		mJoinInButton.setVisibility(View.GONE);
	}

	@Override
	protected void styleViews() {
		// The title is set 3 points above the default text size, in the primary color and bold.
		// The labels and values use the secondary style.
		TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize()+3.0F, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyleSecondary(mTimeLabelTextView);
		TextUtility.setTextStyleSecondary(mTimeTextView);
		TextUtility.setTextStyleSecondary(mDateLabelTextView);
		TextUtility.setTextStyleSecondary(mDateTextView);
		TextUtility.setTextStyleSecondary(mLocationLabelTextView);
		TextUtility.setTextStyleSecondary(mLocationTextView);
		// Null-checked because findViewById returns null if the layout lacks this id.
		if(mJoinInButton != null) {
			mJoinInButton.setTextColor(Color.WHITE);
			mJoinInButton.setTextSize(QMDefaultStyleSheet.getDefaultTextSize());
		}
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		TextUtility.setText(mTimeLabelTextView, L.getString(L.LABEL_TIME, "Time"));
		TextUtility.setText(mDateLabelTextView, L.getString(L.LABEL_DATE, "Date"));
		TextUtility.setText(mLocationLabelTextView, L.getString(L.LABEL_LOCATION, "Location"));
		TextUtility.setText(mTitleTextView, mDetailObject.getString("title"));
		// eventDate is reformatted with the pattern "EEE, MMM d, yyyy": abbreviated weekday,
		// abbreviated month, day number and four-digit year.
		TextUtility.setText(mDateTextView, DateTimeExtensions.formatDateString(mDetailObject.getString("eventDate"), "EEE, MMM d, yyyy"));
		TextUtility.setText(mTimeTextView, getEventTime());
	}

	
	/**
	 * Each stored time is formatted on its own, and the two are joined with " - " to make the
	 * range shown in the time row.
	 */
	private String getEventTime() {
		String startTimeString = DateTimeExtensions.formatTime(mDetailObject.getString("startTime"));
		String endTimeString = DateTimeExtensions.formatTime(mDetailObject.getString("endTime"));
		return startTimeString + " - " + endTimeString;
	}
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.event_details_info_fragment;
	}
}
