/*
 * Drives the exhibitor appointment details screen the way a user reaches it. Each test stores two
 * appointments, opens the appointments list in a bare host activity, taps a row, and starts
 * EventDetailsTabFragmentActivity from the intent that tap sent. The helpers then read the
 * screen's text views, its content fragment and a freshly built options menu, so setUp must run
 * before open, and open before any helper. The tests cover the title, date and time lines,
 * switching between the description and documents tabs, the calendar insert intent and the three
 * login prompts.
 */
package com.dralatix.conference.event.exhibitorappointments.details;

import static com.dralatix.conference.event.exhibitorappointments.ExhAppListFragmentTest.store;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralatix.TestSupport;
import com.dralatix.conference.document.DocumentsListFragment;
import com.dralatix.conference.event.exhibitorappointments.ExhAppListFragment;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.gbta2016.R;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMComponentKeys.WebKeys;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Appointment details, add to calendar, login dialogs. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTabFragmentActivityTest {

	/**
	 * Stored as the first appointment's description and compared with the web fragment's
	 * arguments, so the HTML markup has to come through unchanged.
	 */
	private static final String DESCRIPTION = "<p>Review the travel programme.</p>";

	private EventDetailsTabFragmentActivity mActivity;

	@Before
	public void setUp() throws Exception {
		// This appointment is dated 25 July and lands in row 1, while the 24 July one lands in row
		// 0; open(0) and open(1) rely on that order. Only this appointment has a description.
		store("EVT-1", "2016-07-25", "10:00:00", "10:30:00", "Meeting with Acme Travel", DESCRIPTION);
		// The empty description is what makes the details screen hide its tabs and show no content
		// fragment.
		store("APT-2", "2016-07-24", "14:00:00", "14:45:00", "Coffee with Atlas Hotels", "");
	}

	/** Taps the row in the list and starts the details screen from the intent it sent. */
	private void open(int row) throws Exception {
		// A plain FragmentActivity hosts the list, so the test can catch the activity it starts
		// without going through the app's start screen.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ExhAppListFragment list = new ExhAppListFragment();
		list.setArguments(QMComponent.getComponentByName("Exhibitor Appointments").getComponentArgumentAndExtrasBundle());
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		// Rows load asynchronously, so the test waits for both stored appointments before it
		// clicks a row.
		TestSupport.waitFor(() -> list.getView() != null && ((ListView) list.getView().findViewById(R.id.list)).getCount() == 2);
		shadowOf((ListView) list.getView().findViewById(R.id.list)).performItemClick(row);
		// The list starts the details screen for a result, so the intent is taken from the
		// started-for-result queue rather than the plain one.
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(EventDetailsTabFragmentActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.hasExtra("ID"));
		// Building the activity from the captured intent carries over the ID extra that the
		// details screen loads from.
		mActivity = Robolectric.buildActivity(EventDetailsTabFragmentActivity.class, intent).setup().get();
	}

	private Menu menu() {
		// Robolectric does not inflate the activity's menu on its own, so both callbacks run on a
		// fresh RoboMenu. Calling prepare after create lets any visibility changes made there show
		// in the result.
		Menu menu = new RoboMenu(mActivity);
		mActivity.onCreateOptionsMenu(menu);
		mActivity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	private Fragment content() {
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void showsAppointmentWithDescriptionAndTabs() throws Exception {
		open(1);
		assertEquals("Meeting with Acme Travel", text(R.id.eventDetailsTitle));
		// The stored 2016-07-25 is a Monday, and the 10:00:00 and 10:30:00 times come out in
		// 12-hour form.
		assertEquals("Mon, Jul 25, 2016", text(R.id.eventDetailsDate));
		assertEquals("10:00 AM - 10:30 AM", text(R.id.eventDetailsTime));
		// Keeps the first content fragment so the wait below can tell when a tab switch has
		// replaced it.
		Fragment description = content();
		assertEquals(DESCRIPTION, description.getArguments().getString(WebKeys.VALUE));
		RadioGroup tabs = (RadioGroup) mActivity.findViewById(R.id.eventTabsRadioGroup);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertEquals(2, tabs.getChildCount());
		// check takes a view id. Id 0 brings the description back in a new QMWebFragment, and id 1
		// brings the documents list.
		tabs.check(0);
		TestSupport.waitFor(() -> content() != description);
		assertTrue(content() instanceof QMWebFragment);
		assertEquals(DESCRIPTION, content().getArguments().getString(WebKeys.VALUE));
		tabs.check(1);
		TestSupport.waitFor(() -> content() instanceof DocumentsListFragment);
		// The documents list is keyed by the same ID extra the details screen was opened with.
		assertEquals(mActivity.getIntent().getLongExtra("ID", 0), content().getArguments().getLong("ID"));
		Menu menu = menu();
		// For an appointment, the notes, schedule and Q&A items are hidden and only the calendar
		// item shows.
		for (int hidden : new int[] {R.id.my_notes, R.id.my_schedule, R.id.session_qa}) {
			assertFalse(menu.findItem(hidden).isVisible());
		}
		assertTrue(menu.findItem(R.id.calendar).isVisible());
	}

	@Test
	public void hidesTabsAndDescriptionWithoutContent() throws Exception {
		open(0);
		assertEquals("Coffee with Atlas Hotels", text(R.id.eventDetailsTitle));
		assertEquals(View.GONE, mActivity.findViewById(R.id.eventTabsRadioGroup).getVisibility());
		assertNull(content());
	}

	@Test
	public void calendarItemStartsInsertIntent() throws Exception {
		open(1);
		assertTrue(mActivity.onOptionsItemSelected(menu().findItem(R.id.calendar)));
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, intent.getAction());
		assertEquals("Meeting with Acme Travel", intent.getStringExtra(CalendarContract.Events.TITLE));
		// GregorianCalendar counts months from zero, so 6 is July. Both times are built in the
		// default time zone.
		assertEquals(new GregorianCalendar(2016, 6, 25, 10, 0).getTimeInMillis(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(new GregorianCalendar(2016, 6, 25, 10, 30).getTimeInMillis(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
	}

	@Test
	public void loginDialogsOpenLogin() throws Exception {
		open(0);
		// The three dialog ids are read through the instance. Each dialog is shown and confirmed,
		// and each must start login for a result.
		int[] ids = {mActivity.DIALOG_LOGIN_ALERT_SCHEDULE, mActivity.DIALOG_LOGIN_ALERT_MY_NOTE, mActivity.DIALOG_LOGIN_ALERT_Q_AND_A};
		String[] uses = {"My Schedule", "My Note", "Q&A"};
		for (int i = 0; i < 3; i++) {
			mActivity.showDialog(ids[i]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("You must be logged in to use " + uses[i] + ". Would you like to login now?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the click posted before the started activity is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult login = shadowOf(mActivity).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
			// Every prompt must use this same request code.
			assertEquals(10914, login.requestCode);
		}
	}
}
