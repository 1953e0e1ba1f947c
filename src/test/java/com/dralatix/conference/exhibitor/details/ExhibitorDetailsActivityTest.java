/*
 * Checks the exhibitor details screen, opened with an ID extra while attendee A100 is logged in.
 * Exhibitor 4 shows its name, its booth and a logo loaded from the server's URL. Exhibitor 2 has a
 * blank logo URL, hides its booth line and falls back to the default drawable. The favourite menu
 * item is then toggled on and off twice, each time waiting until the server's favourite list and
 * the local active rows agree. Finally the My Exhibitors query is read back empty.
 */
package com.dralatix.conference.exhibitor.details;

import static org.junit.Assert.assertEquals;
import static com.dralatix.conference.myFavourites.custom.MyExhibitorsListFragmentTest.active;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.Rows;
import com.dralatix.TestSupport;
import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.MyExhibitors;
import com.dralatix.quickstart.model.User;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An exhibitor's screen, adding and removing it as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorDetailsActivityTest {

	@Rule
	public final TestSupport.Server mServer = new TestSupport.Server();

	@Before
	public void setUp() throws Exception {
		// Favourites are kept per attendee, so the token and id set here are the ones the server
		// and active() look up later.
		User.logIn("tok-a100", "A100");
	}

	private static ExhibitorDetailsActivity open(long id) {
		return Robolectric.buildActivity(ExhibitorDetailsActivity.class, new Intent(Globals.context, ExhibitorDetailsActivity.class).putExtra("ID", id)).setup().get();
	}

	@Test
	public void showsExhibitorAndTogglesFavourite() throws Exception {
		TestSupport.setLogo("EXH-4", mServer.logoUrl());
		// A single space, not an empty string, is what leads to the default image for exhibitor 2.
		TestSupport.setLogo("EXH-2", " ");
		ExhibitorDetailsActivity details = open(4);
		assertEquals("Coral Cruises", ((TextView) details.findViewById(R.id.exhibitorTitleTextView)).getText().toString());
		assertEquals("Booth Number: 40", ((TextView) details.findViewById(R.id.boothNumberTextView)).getText().toString());
		TestSupport.Server.waitForServedLogo((ImageView) details.findViewById(R.id.exhibitorLogo));
		ExhibitorDetailsActivity blank = open(2);
		assertEquals(View.GONE, blank.findViewById(R.id.boothNumberTextView).getVisibility());
		assertEquals(R.drawable.image_exhibitor_default, shadowOf(((ImageView) blank.findViewById(R.id.exhibitorLogo)).getDrawable()).getCreatedFromResId());

		// Twice: adding again after a removal must not leave a second, active row behind.
		for (int i = 0; i < 2; i++) {
			// The my_schedule item acts as the favourite toggle: the first click adds and the
			// second removes. Each step is waited for on both the server and the local rows.
			shadowOf(details).clickMenuItem(R.id.my_schedule);
			TestSupport.waitFor(() -> mServer.get().getFavouriteExhibitorIds("A100").contains("EXH-4"));
			assertEquals(Arrays.asList("EXH-4"), active());
			shadowOf(details).clickMenuItem(R.id.my_schedule);
			TestSupport.waitFor(() -> !mServer.get().getFavouriteExhibitorIds("A100").contains("EXH-4") && active().isEmpty());
		}
		// The My Exhibitors list's own query, which lists it offline.
		assertEquals("", Rows.read(MyExhibitors.getMySchedules(), MyExhibitors.MyScheduleId));
	}
}
