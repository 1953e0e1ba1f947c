package com.dralatix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.stubs.ConferenceServer;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/**
 * Shared by the tests: the server stand-in, and waiting for work done off the UI thread.
 */
public final class TestSupport {

	/**
	 * Starts a fresh stand-in on a free loopback port and points the app at it; with -DrpcUrl=...
	 * the app uses that server instead and null is returned.
	 */
	public static ConferenceServer startServer() throws Exception {
		String rpcUrl = System.getProperty("rpcUrl");
		if (rpcUrl != null && !rpcUrl.isEmpty()) {
			Globals.SETTINGS.RPC_URL = rpcUrl;
			return null;
		}
		ConferenceServer server = ConferenceServer.start(0, "stubs/conference-data.json");
		Globals.SETTINGS.RPC_URL = server.getRpcUrl();
		return server;
	}

	/**
	 * A test's own stand-in: started before the test as startServer starts it, stopped after.
	 */
	public static class Server extends ExternalResource {
		private ConferenceServer mServer;

		@Override
		protected void before() throws Exception {
			mServer = startServer();
		}

		@Override
		protected void after() {
			if (mServer != null) {
				mServer.stop();
			}
		}

		public ConferenceServer get() {
			return mServer;
		}
	}

	/**
	 * Runs the UI thread's queue until the condition holds; fails after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
