package com.dralatix.conference.exhibitor.details;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.gbta2016.R;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyExhibitors;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.module.MyExhibitorsModule;

/**
 * An exhibitor's screen (ExhibitorDetails): company, booth number and logo, with a menu item
 * that adds the exhibitor to My Exhibitors or removes it.
 */
public class ExhibitorDetailsActivity extends QMDetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitor_row_with_logo);
		mDetailObject = new Exhibitor(getIntent().getLongExtra("ID", 0));
		setupActivity();
		bindContents();
	}

	@Override
	protected void bindContents() {
		TextUtility.setText((TextView) findViewById(R.id.exhibitorTitleTextView), mDetailObject.getString(Exhibitor.Company));
		String boothNumber = mDetailObject.getString(Exhibitor.BoothNumber);
		TextView boothTextView = (TextView) findViewById(R.id.boothNumberTextView);
		if (TextUtils.isEmpty(boothNumber)) {
			TextUtility.setTextVisibility(boothTextView, View.GONE);
		} else {
			TextUtility.setText(boothTextView, L.getString(this, L.LABEL_BOOTH_NUMBER, R.string.boothNumber) + ": " + boothNumber);
		}
		ImageView logoImageView = (ImageView) findViewById(R.id.exhibitorLogo);
		logoImageView.setImageResource(R.drawable.image_exhibitor_default);
		String imageUrl = mDetailObject.getString("imageUrl");
		if (imageUrl != null && !TextUtils.isEmpty(imageUrl.trim())) {
			new AQuery(this).id(logoImageView).image(imageUrl, true, true, Globals.CUSTOM.SCREEN_WIDTH / 3, R.drawable.image_exhibitor_default);
		}
	}

	/**
	 * The item's label is worked out each time the menu shows, as a removal completes only when
	 * the server replies.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		String myExhibitorsTitle = QMComponent.getComponentByName("My Exhibitors").getTitle();
		menu.add(Menu.NONE, R.id.my_schedule, Menu.NONE, isMyExhibitor()
				? L.formatWithLocalizedKey(L.BUTTON_REMOVE_SCHEDULE, getString(R.string.BUTTON_REMOVE_MYSCHEDULE), myExhibitorsTitle)
				: L.formatWithLocalizedKey(L.BUTTON_ADD_TO_MYSCHEDULE, getString(R.string.BUTTON_ADD_TO_MYSCHEDULE), myExhibitorsTitle));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.my_schedule) {
			return super.onOptionsItemSelected(item);
		}
		Exhibitor exhibitor = (Exhibitor) mDetailObject;
		if (isMyExhibitor()) {
			MyExhibitorsModule.handleMyScheduleRemove(exhibitor);
		} else {
			MyExhibitors.create(exhibitor, User.getUserAttendeeId()).invalidate();
			MyExhibitorsModule.addToMySchedule(exhibitor.getObjectId());
		}
		supportInvalidateOptionsMenu();
		return true;
	}

	/**
	 * Whether the user's active favourites hold this exhibitor.
	 */
	private boolean isMyExhibitor() {
		Cursor cursor = MyExhibitors.getMySchedules(User.getUserAttendeeId());
		try {
			while (cursor.moveToNext()) {
				if (mDetailObject.getObjectId().equals(cursor.getString(cursor.getColumnIndex(MyExhibitors.MyScheduleId)))) {
					return true;
				}
			}
			return false;
		} finally {
			cursor.close();
		}
	}
}
