/*
 * Walks the start screen end to end. It lists the six components and taps Exhibitor Appointments,
 * which needs login and so starts LoginActivity for a result. It then fills in and submits the
 * login screen, feeds the result back to ApplicationStart, and waits for the appointments fragment
 * to load two rows. The texts of the start list and of each appointment row are printed to
 * standard output along the way.
 */
package com.dralatix.conference.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.TestSupport;
import com.dralatix.conference.event.exhibitorappointments.ExhAppListFragment;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.gbta2016.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start: ApplicationStart against the server, with the texts on its screens
 * printed. Run alone against a running stand-in with -Dtest=ApplicationStartTest -DrpcUrl=...
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Rule
	public final TestSupport.Server mServer = new TestSupport.Server();

	@Test
	public void listsComponentsAndOpensOneAfterLogin() throws Exception {
		final ApplicationStart start = Robolectric.buildActivity(ApplicationStart.class).setup().get();
		ListView list = (ListView) start.findViewById(R.id.componentList);
		System.out.println("Start screen:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + list.getAdapter().getItem(i));
		}
		// Index 5 is the last of the six entries.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Exhibitor Appointments", list.getAdapter().getItem(5));

		shadowOf(list).performItemClick(5);
		// No user is logged in yet, so tapping the entry starts login instead of opening the
		// component.
		ShadowActivity.IntentForResult login = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(ApplicationStart.REQUEST_LOGIN, login.requestCode);

		ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, login.intent).setup();
		final LoginActivity loginActivity = loginController.get();
		((EditText) loginActivity.findViewById(R.id.loginEmail)).setText("alex@example.com");
		((EditText) loginActivity.findViewById(R.id.loginPassword)).setText("secret");
		loginActivity.findViewById(R.id.loginButton).performClick();
		TestSupport.waitFor(() -> loginActivity.isFinishing());
		// Robolectric does not pass results between activities itself, so the login's result code
		// and intent are delivered by hand. receiveResult matches the request by the intent that
		// login was started with.
		shadowOf(start).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());

		// After the result, the appointments fragment appears in componentContainer and its rows
		// load asynchronously. The wait therefore checks both the fragment and its two rows.
		TestSupport.waitFor(() -> {
			ExhAppListFragment fragment = (ExhAppListFragment) start.getSupportFragmentManager().findFragmentById(R.id.componentContainer);
			return fragment != null && ((ListView) fragment.getView().findViewById(R.id.list)).getCount() == 2;
		});
		// The component list must be hidden once a component is shown in its place.
		assertEquals(View.GONE, list.getVisibility());
		ListView rows = (ListView) start.findViewById(R.id.list);
		System.out.println("Exhibitor Appointments:");
		for (int i = 0; i < rows.getChildCount(); i++) {
			System.out.println("  " + texts(rows.getChildAt(i)));
		}
		assertTrue(texts(rows.getChildAt(0)).contains("Coffee with Atlas Hotels"));
	}

	/**
	 * Flattens a view tree recursively. A TextView gives its text, a group joins its children's
	 * non-empty texts with " | ", and any other view gives an empty string. Skipping empty
	 * children avoids doubled separators: a title "A", an empty subtitle and a time "B" give "A |
	 * B".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String child = texts(((ViewGroup) view).getChildAt(i));
				if (!child.isEmpty()) {
					text.append(text.length() == 0 ? "" : " | ").append(child);
				}
			}
		}
		return text.toString();
	}
}
