/*
 * Seeds Sponsors and Tracks in ConferenceDB.db and checks the filtering and ordering of the model
 * queries with Rows.read.
 */
package com.dralatix.quickstart.model;

import static com.dralatix.Rows.put;
import static com.dralatix.Rows.read;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sponsor's and Track's queries.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorTrackQueriesTest {

	@Test
	public void readsSponsors() {
		put("ConferenceDB.db", "Sponsors", "sponsorId,company,qmActive,sponsorType,sponsorTypeOrder,sortOrder,category,contactFirstName,contactLastName",
				"S1|Zeta Air|1|Gold|1|2||Ann|Lee", "S2|acme inn|1|Gold|1|2|", "S3|Acme News|1|Silver|0|9|Media", "S4|Acme Old|0|Gold|1|1|");
		// The inactive S4 is dropped. Silver, with sponsorTypeOrder 0, comes first. The two Gold
		// sponsors share sortOrder 2 and fall in name order whatever the case.
		assertEquals("Acme News,acme inn,Zeta Air", read(Sponsor.getSponsorsBySponsorType(), "company"));
		// Passing Sponsors leaves out S3, the one sponsor with a category.
		assertEquals("acme inn,Zeta Air", read(Sponsor.getSponsorsBySponsorType("Sponsors"), "company"));
		assertEquals("acme inn,Acme News", read(Sponsor.getSponsorsListFilterByName("acme"), "company"));
		assertEquals("Silver", Sponsor.getHeaderText(new Sponsor("S3")));
		// A sponsor built without an id gives an empty header.
		assertEquals("", Sponsor.getHeaderText(new Sponsor()));
		assertEquals("Ann Lee", new Sponsor("S1").getContactFullName());
	}

	@Test
	public void readsTracks() {
		put("ConferenceDB.db", "Tracks", "trackId,title,sortOrder,publish,qmActive", "T1|Zoo|1|1|1", "T2|Arts|1|1|1", "T3|Alpha|0|1|1",
				"T4|Hidden|0|0|1", "T5|Gone|0|1|0");
		// Unpublished T4 and inactive T5 are dropped. The rest sort by sortOrder, then by title.
		assertEquals("Alpha,Arts,Zoo", read(Track.getAllTracks(), "title"));
		// A Track resolves the same way from a number or from a trackId string.
		assertEquals("Arts", new Track(2).getDisplayName());
		assertEquals("Zoo", new Track("T1").getDisplayName());
	}
}
