package com.dralatix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.stubs.ConferenceServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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
		private static final int LOGO_WIDTH = 40;
		private ConferenceServer mServer;
		private HttpServer mLogoServer;

		@Override
		protected void before() throws Exception {
			mServer = startServer();
		}

		@Override
		protected void after() {
			if (mServer != null) {
				mServer.stop();
			}
			if (mLogoServer != null) {
				mLogoServer.stop(0);
			}
		}

		/**
		 * The URL of a LOGO_WIDTH by 20 PNG that a loopback server serves until the test ends.
		 */
		public String logoUrl() throws Exception {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(LOGO_WIDTH, 20, BufferedImage.TYPE_INT_RGB), "png", png);
			mLogoServer = HttpServer.create(new InetSocketAddress(0), 0);
			mLogoServer.createContext("/logo.png", exchange -> {
				exchange.sendResponseHeaders(200, png.size());
				exchange.getResponseBody().write(png.toByteArray());
				exchange.close();
			});
			mLogoServer.start();
			return "http://localhost:" + mLogoServer.getAddress().getPort() + "/logo.png";
		}

		public ConferenceServer get() {
			return mServer;
		}

		/**
		 * Waits until the view shows the logo that logoUrl serves.
		 */
		public static void waitForServedLogo(ImageView view) throws Exception {
			waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == LOGO_WIDTH);
		}
	}

	/**
	 * Sets the logo URL of an exhibitor in the local content.
	 */
	public static void setLogo(String exhibitorId, String url) {
		Database.getInstance(Globals.context, "ConferenceDB.db").getDatabase()
				.execSQL("UPDATE Exhibitors SET imageUrl = ? WHERE exhibitorId = ?", new Object[] { url, exhibitorId });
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
