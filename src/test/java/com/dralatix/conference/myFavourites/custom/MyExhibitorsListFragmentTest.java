/*
 * Opens My Exhibitors the way a user would, by tapping an entry of ApplicationStart's component
 * list while attendee A100 is logged in. It then checks what the hosted fragment shows and does.
 * The server starts with two favourites, EXH-1 and EXH-3. The tests cover rows with booth, logo
 * and first-letter header, the empty view when offline, how a download reconciles server
 * favourites with local ones, removal from the context menu with and without a network, and
 * opening a tapped row. The public active() helper is also used by ExhibitorDetailsActivityTest to
 * read local favourites.
 */
package com.dralatix.conference.myFavourites.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.TestSupport;
import com.dralatix.conference.exhibitor.details.ExhibitorDetailsActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyExhibitors;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.module.MyExhibitorsModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** My Exhibitors hosted by ApplicationStart. */
@RunWith(RobolectricTestRunner.class)
public class MyExhibitorsListFragmentTest {

	@Rule
	public final TestSupport.Server mServer = new TestSupport.Server();
	/**
	 * Kept so tests can reach views and started intents outside the list itself.
	 */
	private ApplicationStart mStart;

	@Before
	public void setUp() throws Exception {
		User.logIn("tok-a100", "A100");
	}

	private ListView open() throws Exception {
		mStart = Robolectric.buildActivity(ApplicationStart.class).setup().get();
		// Position 3 opens the My Exhibitors fragment. The wait covers both the fragment's list
		// appearing and its adapter being set after the click.
		shadowOf((ListView) mStart.findViewById(R.id.componentList)).performItemClick(3);
		TestSupport.waitFor(() -> mStart.findViewById(R.id.list) != null && ((ListView) mStart.findViewById(R.id.list)).getAdapter() != null);
		return (ListView) mStart.findViewById(R.id.list);
	}

	/**
	 * Swaps the connectivity manager's active network and returns the previous one, so a test can
	 * restore it. Passing null makes the app see no network.
	 */
	private static NetworkInfo online(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) Globals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo old = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return old;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the ids of A100's local favourite rows in query order. It closes the cursor so
	 * repeated calls leave none open.
	 */
	public static List<String> active() {
		List<String> ids = new ArrayList<String>();
		Cursor c = MyExhibitors.getMySchedules("A100");
		while (c.moveToNext()) {
			ids.add(c.getString(c.getColumnIndex(MyExhibitors.MyScheduleId)));
		}
		c.close();
		return ids;
	}

	@Test
	public void listsFavouritesWithBoothLogoAndHeaders() throws Exception {
		TestSupport.setLogo("EXH-1", mServer.logoUrl());
		TestSupport.setLogo("EXH-3", " ");
		ListView list = open();
		assertEquals(2, list.getCount());
		View acme = list.getChildAt(0), atlas = list.getChildAt(1);
		assertEquals("Acme Travel", text(acme, R.id.exhibitorTitleTextView));
		assertEquals("Booth Number: 12", text(acme, R.id.boothNumberTextView));
		TestSupport.Server.waitForServedLogo((ImageView) acme.findViewById(R.id.exhibitorLogo));
		assertEquals(R.drawable.image_exhibitor_default, shadowOf(((ImageView) atlas.findViewById(R.id.exhibitorLogo)).getDrawable()).getCreatedFromResId());
		// The header is the row's first child and shows only on the first row for each letter.
		// Acme shows A, and Atlas, which also starts with A, hides its header.
		TextView header = (TextView) ((ViewGroup) acme).getChildAt(0);
		assertEquals("A", header.getText().toString());
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(View.GONE, ((ViewGroup) atlas).getChildAt(0).getVisibility());
	}

	@Test
	public void showsEmptyMessageWhenOffline() throws Exception {
		// Going offline before opening leaves the list empty, shows the no-connection toast and
		// brings up the empty view.
		online(null);
		ListView list = open();
		assertEquals(0, list.getCount());
		assertEquals("No internet connection. Please try again when you are online.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, mStart.findViewById(R.id.emptyView).getVisibility());
		assertEquals("Your My Exhibitors is empty", ((TextView) mStart.findViewById(R.id.emptyTitle)).getText().toString());
		assertEquals("Add exhibitors from Exhibitors to see them here", ((TextView) mStart.findViewById(R.id.emptySubtitle)).getText().toString());
	}

	@Test
	public void downloadKeepsOnlyServerFavouritesPresentLocally() throws Exception {
		// A local favourite for EXH-4 is made and then invalidated, and EXH-99 is added on the
		// server only, so the server lists three ids. After the download only EXH-1 and EXH-3 are
		// active. EXH-4 is not on the server and EXH-99 is not present locally.
		MyExhibitors.create(new Exhibitor("EXH-4"), "A100").invalidate();
		MyExhibitorsModule.addToMySchedule("EXH-99");
		TestSupport.waitFor(() -> mServer.get().getFavouriteExhibitorIds("A100").size() == 3);
		open();
		assertEquals(Arrays.asList("EXH-1", "EXH-3"), active());
		// The progress bar must be hidden once the download is done.
		assertEquals(View.GONE, mStart.findViewById(R.id.loadingProgressBar).getVisibility());
	}

	@Test
	public void removesFavouriteFromContextMenu() throws Exception {
		final ListView list = open();
		// The fragment reads the clicked row from the item's menu info. The item is therefore
		// overridden to report row 0 and its id, as a long press would.
		RoboMenuItem remove = new RoboMenuItem() {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
			}
		};
		Fragment fragment = mStart.getSupportFragmentManager().findFragmentById(R.id.componentContainer);
		// Removal needs the network. Offline, only the toast appears and both server favourites
		// stay.
		NetworkInfo net = online(null);
		fragment.onContextItemSelected(remove);
		TestSupport.waitFor(() -> true);
		assertEquals("No internet connection. Please try again when you are online.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, mServer.get().getFavouriteExhibitorIds("A100").size());
		// Restores the saved network so the second attempt reaches the server and removes Acme on
		// both sides.
		online(net);
		fragment.onContextItemSelected(remove);
		TestSupport.waitFor(() -> list.getCount() == 1);
		assertEquals(Arrays.asList("EXH-3"), mServer.get().getFavouriteExhibitorIds("A100"));
		assertEquals(Arrays.asList("EXH-3"), active());
		assertEquals("Atlas Hotels", text(list.getChildAt(0), R.id.exhibitorTitleTextView));
	}

	@Test
	public void opensTappedFavourite() throws Exception {
		// Row 1 is Atlas Hotels, whose details must open with ID 3.
		shadowOf(open()).performItemClick(1);
		Intent intent = shadowOf(mStart).getNextStartedActivity();
		assertEquals(ExhibitorDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getLongExtra("ID", 0));
	}
}
