/*
 * Tests ExhAppListFragment against a per-test server. Each test stores appointments of attendee
 * A100, logs in with a token, sets the download flag, adds the fragment with the "Exhibitor
 * Appointments" component's arguments, and waits until loading ends. The tests then check sort
 * order and formatting, the empty view, a download that adds and updates rows, the offline and
 * server-failure toasts, and the refresh item's visibility and reload.
 */
package com.dralatix.conference.event.exhibitorappointments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.TestSupport;
import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.ExhibitorAppointments;
import com.dralatix.quickstart.model.User;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The appointments list, its download and its refresh item. */
@RunWith(RobolectricTestRunner.class)
public class ExhAppListFragmentTest {

	/**
	 * The subclass exposes the fragment's loading-indicator methods, so tests can wait on them and
	 * force them.
	 */
	public static class Loader extends ExhAppListFragment {
		boolean loading() {
			return isLoadingProgressBarVisible();
		}

		void loading(boolean on) {
			setLoadingProgressBarVisible(on);
		}
	}

	@Rule
	public final TestSupport.Server mServer = new TestSupport.Server();
	/**
	 * serverFailureShowsToast replaces this token before show so that the download is refused.
	 */
	private String mToken = "tok-a100";
	private Loader mFragment;
	private ListView mList;

	/** Stores an appointment of A100 as a download does; shared with the details test. */
	public static void store(String id, String date, String start, String end, String title, String description) throws Exception {
		// Builds the same JSON fields a download gives and stores it through the same insert
		// method, so stored rows and downloaded rows look alike.
		ExhibitorAppointments.insertMyScheduleFromJSON(new JSONObject().put("userEventId", id).put("attendeeId", "A100")
				.put("qmActive", 1).put("eventDate", date).put("startTime", start).put("endTime", end).put("title", title)
				.put("description", description).put("isAppointment", "1"));
	}

	private void show(boolean download) throws Exception {
		User.logIn(mToken, "A100");
		// logIn has just set this flag to true; overwriting it lets show(false) list only stored
		// rows with no download.
		Globals.context.getSharedPreferences("User", 0).edit().putBoolean("shouldDownloadMySchedule", download).commit();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		mFragment = new Loader();
		mFragment.setArguments(QMComponent.getComponentByName("Exhibitor Appointments").getComponentArgumentAndExtrasBundle());
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
		// The download runs off the UI thread, so waitFor keeps running the UI queue until the
		// view exists and the progress bar is hidden.
		TestSupport.waitFor(() -> mFragment.getView() != null && !mFragment.loading());
		mList = (ListView) mFragment.getView().findViewById(R.id.list);
	}

	private MenuItem refreshItem() {
		Menu menu = new RoboMenu(mFragment.getActivity());
		mFragment.onCreateOptionsMenu(menu, mFragment.getActivity().getMenuInflater());
		return menu.findItem(R.id.refresh);
	}

	private String row(int i) {
		// A null convertView makes the adapter build a new row view every time.
		View row = mList.getAdapter().getView(i, null, mList);
		return text(row, R.id.eventRowTitle) + "|" + text(row, R.id.eventRowDate) + "|" + text(row, R.id.eventRowTime);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listsStoredRowsByDateAndTimeWithoutDownload() throws Exception {
		store("R-1", "2016-07-25", "10:00:00", "10:30:00", "Late", "");
		store("R-2", "2016-07-24", "14:00:00", "14:45:00", "Early", "");
		store("R-3", "2016-07-25", "09:00:00", "09:15:00", "Mid", "");
		show(false);
		assertEquals(3, mList.getCount());
		// Sorted by date and then start time: 2016-07-24 14:00 comes first, then 2016-07-25 09:00,
		// then 10:00. The date shows as "Sun, Jul 24, 2016" and the times as "h:mm a" joined by "
		// - ".
		assertEquals("Early|Sun, Jul 24, 2016|2:00 PM - 2:45 PM", row(0));
		assertEquals("Mid|Mon, Jul 25, 2016|9:00 AM - 9:15 AM", row(1));
		assertTrue(row(2).startsWith("Late|"));
	}

	@Test
	public void showsEmptyMessageWithoutRows() throws Exception {
		show(false);
		View empty = mFragment.getView().findViewById(R.id.emptyView);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("Your My Schedule is empty", text(empty, R.id.emptyTitle));
		assertEquals("Add sessions from Events to see them here", text(empty, R.id.emptySubtitle));
	}

	@Test
	public void downloadStoresAppointmentsAndUpdatesStoredOnes() throws Exception {
		store("EVT-1", "2016-07-25", "10:00:00", "10:30:00", "Old", "");
		show(true);
		// The stored "Old" row, id EVT-1, no longer shows; two rows remain after the download.
		assertEquals(2, mList.getCount());
		assertTrue(row(0).startsWith("Coffee with Atlas Hotels|"));
		assertEquals("Meeting with Acme Travel|Mon, Jul 25, 2016|10:00 AM - 10:30 AM", row(1));
		assertEquals(View.GONE, mFragment.getView().findViewById(R.id.loadingProgressBar).getVisibility());
		assertTrue(refreshItem().isVisible());
	}

	@Test
	public void offlineShowsMissingInternetToast() throws Exception {
		// A null active network makes the fragment treat the device as offline before it makes any
		// request.
		shadowOf((ConnectivityManager) Globals.context.getSystemService("connectivity")).setActiveNetworkInfo(null);
		show(true);
		// The toast is posted to the main looper, so it appears only after waitFor runs the UI
		// queue.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No internet connection. Please try again when you are online.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverFailureShowsToast() throws Exception {
		mToken = "tok-bad";
		show(true);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Was unable to retrieve your Schedule. Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshItemHiddenWhileLoadingAndReloads() throws Exception {
		store("R-1", "2016-07-25", "10:00:00", "10:30:00", "First", "");
		show(false);
		assertTrue(refreshItem().isVisible());
		// While the progress bar shows, the refresh item is hidden.
		mFragment.loading(true);
		assertFalse(refreshItem().isVisible());
		mFragment.loading(false);
		store("R-2", "2016-07-26", "10:00:00", "10:30:00", "Second", "");
		// A row stored while the list is showing stays out of it until the next load.
		assertEquals(1, mList.getCount());
		// The reload after the refresh item runs asynchronously, so the test waits for the count
		// to reach 2.
		assertTrue(mFragment.onOptionsItemSelected(refreshItem()));
		TestSupport.waitFor(() -> mList.getCount() == 2);
	}
}
