/*
 * Exercises MyExhibitorRowCursorAdapterWithLogo, built over the exhibitors from an empty name
 * filter and set to show names with booth numbers. filter() picks a search type, runs the
 * adapter's query for a text and collects the company names. This shows which field each type
 * searches, and that the cursor from a custom FilterQueryProvider is returned as is. The second
 * test recycles one row view through four positions to check booth lines and first-letter headers.
 */
package com.dralatix.conference.myFavourites.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Filtering exhibitors, and the row binding the list rests on. */
@RunWith(RobolectricTestRunner.class)
public class ParentRowCursorAdapterTest {

	/**
	 * An empty name filter gives the rows that the second test indexes from 0 to 3 in name order.
	 */
	private final MyExhibitorRowCursorAdapterWithLogo mAdapter = new MyExhibitorRowCursorAdapterWithLogo(Globals.context,
			Exhibitor.getExhibitorsFilterByName(""), R.layout.exhibitor_row_with_logo, ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER);

	private List<String> filter(int type, String text) {
		mAdapter.setSearchType(type);
		List<String> names = new ArrayList<String>();
		// The query uses the search type set just before, unless a FilterQueryProvider has been
		// set.
		Cursor c = mAdapter.runQueryOnBackgroundThread(text);
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndex(Exhibitor.Company)));
		}
		return names;
	}

	@Test
	public void filtersBySearchTypeOrCustomProvider() {
		// Each search type looks at a different field. Type 3 finds Coral Cruises by booth 40.
		// Type 11 finds Atlas Hotels by 31 but nothing by 40. The unknown type 99 gives the same
		// result as type 0.
		assertEquals(Arrays.asList("Blue Sky Airlines"), filter(0, "sky"));
		assertEquals(Arrays.asList("Atlas Hotels"), filter(1, "Kingdom"));
		assertEquals(Arrays.asList("Acme Travel", "Atlas Hotels"), filter(2, "Hall A"));
		assertEquals(Arrays.asList("Coral Cruises"), filter(3, "40"));
		assertEquals(Arrays.asList("Acme Travel", "Atlas Hotels"), filter(10, ""));
		assertEquals(Arrays.asList(), filter(11, "40"));
		assertEquals(Arrays.asList("Atlas Hotels"), filter(11, "31"));
		assertEquals(Arrays.asList("Blue Sky Airlines"), filter(99, "sky"));
		Cursor custom = Exhibitor.getExhibitorsFilterByName("Coral");
		// Once a provider is set, its cursor comes back whatever the text, here a Coral query
		// returned for the text sky.
		mAdapter.setFilterQueryProvider(constraint -> custom);
		assertSame(custom, mAdapter.runQueryOnBackgroundThread("sky"));
	}

	/** One row view, rebound for each exhibitor as a list recycles it. */
	@Test
	public void bindsBoothAndFirstLetterHeaders() {
		ListView parent = new ListView(Globals.context);
		String[] shown = new String[4];
		ViewGroup row = null;
		for (int i = 0; i < 4; i++) {
			// The previous row is passed back in as convertView, so the adapter rebinds one view.
			// Any stale header or booth state would then show up in later positions.
			row = (ViewGroup) mAdapter.getView(i, row, parent);
			TextView header = (TextView) row.getChildAt(0), booth = (TextView) row.findViewById(R.id.boothNumberTextView);
			// A hidden header or booth line is recorded as a dash.
			shown[i] = (header.getVisibility() == View.VISIBLE ? header.getText() : "-") + " "
					+ (booth.getVisibility() == View.VISIBLE ? booth.getText() : "-");
		}
		// The second A row hides its header, and the B row has its booth line hidden.
		assertEquals(Arrays.asList("A Booth Number: 12", "- Booth Number: 31", "B -", "C Booth Number: 40"), Arrays.asList(shown));
	}
}
