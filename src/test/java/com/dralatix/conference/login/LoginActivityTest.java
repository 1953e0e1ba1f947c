/*
 * Logs in through the login screen by filling in email and password and clicking the button, then
 * waits for the answer from the TestSupport.Server rule. A right password finishes the activity
 * with RESULT_OK. It also stores in User the token, the attendee id, the logged-in flag and a
 * request to download the schedule. A wrong password keeps the screen open and the user logged
 * out, and shows the server's message as a toast.
 */
package com.dralatix.conference.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dralatix.TestSupport;
import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public final TestSupport.Server mServer = new TestSupport.Server();

	@Test
	public void logsInAndCloses() throws Exception {
		LoginActivity login = logIn("secret");
		// The reply arrives asynchronously, so the test polls until the activity finishes before
		// reading its result.
		TestSupport.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("tok-a100", User.getUserAuthenticationToken());
		assertEquals("A100", User.getUserAttendeeId());
		assertTrue(User.getUserLoggedIn());
		assertTrue(User.getUserShouldDownloadMySchedule());
	}

	@Test
	public void showsTheServersMessageForAWrongPassword() throws Exception {
		LoginActivity login = logIn("wrong");
		// A wrong password leaves nothing to wait on but the toast, so the toast's appearance
		// marks the end of the attempt.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(User.getUserLoggedIn());
	}

	private static LoginActivity logIn(String password) {
		// Each call builds a new activity, and only the password decides which outcome the server
		// gives.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.loginEmail)).setText("alex@example.com");
		((EditText) login.findViewById(R.id.loginPassword)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		return login;
	}
}
