/*
 * Adds EventDetailsDocumentsFragment to a plain FragmentActivity, with an event row id in the
 * arguments, and checks its rows, section header, rebuild on restart, content check, and what a
 * tap on a document does with and without a login. The assertions expect event 1 to have the two
 * documents "Keynote Slides" and "Speaker Biography", in that order.
 */
package com.dralatix.conference.event.details;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.document.details.DocumentDetailsActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The documents section of an event (the README's example: prints event EVT-1's document rows),
 * and opening a document from it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsDocumentsFragmentTest {

	/**
	 * One activity per test instance, already created, started and resumed; every fragment the
	 * test hosts is added to it.
	 */
	private ActivityController<FragmentActivity> mHost = Robolectric.buildActivity(FragmentActivity.class).setup();

	@Test
	public void listsTheEventsDocuments() {
		// The rows are printed before the asserts, so the listing appears in the output even when
		// a count check fails.
		ViewGroup rows = rows(host(args(1)));
		System.out.println("Documents of EVT-1:");
		for (int i = 0; i < rows.getChildCount(); i++) {
			System.out.println("  " + title(rows, i));
		}
		assertEquals(2, rows.getChildCount());
		assertEquals("Keynote Slides", title(rows, 0));
		assertEquals("Speaker Biography", title(rows, 1));
	}

	@Test
	public void hidesTheHeaderOnlyWhenAsked() {
		Bundle args = args(1);
		// With the flag set to false the header is GONE; the second fragment, built from plain
		// arguments, shows the default header text.
		args.putBoolean(QMBundleKeys.FRAGMENT_SHOW_SECTION_HEADER, false);
		assertEquals(View.GONE, host(args).findViewById(R.id.headerSection).getVisibility());
		TextView header = (TextView) host(args(1)).findViewById(R.id.headerSection);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("Documents", header.getText().toString());
	}

	@Test
	public void rebuildsTheRowsOnEachStart() {
		ViewGroup rows = rows(host(args(1)));
		// Saves a third document for EVT-1 after the rows are already built.
		Document agenda = new Document();
		agenda.setValue("eventId", "EVT-1");
		agenda.setValue("title", "Agenda");
		agenda.save();
		// Stopping and restarting the host makes the fragment rebuild its list, which now has 3
		// rows with "Agenda" first; without the rebuild the count would stay at 2.
		mHost.pause().stop().start();
		assertEquals(3, rows.getChildCount());
		assertEquals("Agenda", title(rows, 0));
	}

	@Test
	public void hasContentOnlyForAnEventWithDocuments() {
		assertTrue(EventDetailsDocumentsFragment.newInstance(args(1)).hasContentToShow(args(1)));
		// A newly saved event has no documents, so hasContentToShow must be false for its
		// generated row id.
		Event event = new Event();
		event.setValue("eventId", "EVT-2");
		event.save();
		Bundle args = args(event.getId());
		assertFalse(EventDetailsDocumentsFragment.newInstance(args).hasContentToShow(args));
	}

	@Test
	public void opensTheTappedDocumentWhenLoggedIn() {
		// Logging in makes a tap open the document directly; the second row must start an activity
		// whose "ID" extra is 2.
		User.logIn("tok-a100", "A100");
		rows(host(args(1))).getChildAt(1).performClick();
		Intent intent = shadowOf(mHost.get()).getNextStartedActivity();
		assertEquals(2, intent.getLongExtra("ID", 0));

		// Builds the details screen from that same intent; it must show the title and load the
		// document's URL into the WebView of its content fragment.
		DocumentDetailsActivity details = Robolectric.buildActivity(DocumentDetailsActivity.class, intent).setup().get();
		assertEquals("Speaker Biography", ((TextView) details.findViewById(R.id.documentTitle)).getText().toString());
		ViewGroup web = (ViewGroup) details.getSupportFragmentManager().findFragmentById(R.id.content).getView();
		assertEquals("https://example.com/speaker-biography.pdf", shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void asksForLoginWhenLoggedOut() {
		// Without a login, a tap starts LoginActivity for result with request code 10914 and
		// "docLogin" set to true.
		rows(host(args(1))).getChildAt(0).performClick();
		ShadowActivity.IntentForResult login = shadowOf(mHost.get()).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(10914, login.requestCode);
		assertTrue(login.intent.getBooleanExtra("docLogin", false));
	}

	private static Bundle args(long id) {
		Bundle args = new Bundle();
		args.putLong("ID", id);
		return args;
	}

	private View host(Bundle args) {
		EventDetailsDocumentsFragment fragment = EventDetailsDocumentsFragment.newInstance(args);
		mHost.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the queued commit so the fragment's view exists before it is returned.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return fragment.getView();
	}

	private static ViewGroup rows(View view) {
		return (ViewGroup) view.findViewById(R.id.genericListLayout);
	}

	private static String title(ViewGroup rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.documentRowTitle)).getText().toString();
	}
}
