/*
 * Drives module requests in two ways. GameModule.submitGameAction goes through JSONRPCWebService
 * to the server started by the TestSupport.Server rule, and the outcome lands in the callback
 * fields that the tests poll. removeModule instead hands MyExhibitorsModule a fake WebService,
 * which captures the module so its request can be inspected without being sent. setUp logs in A100
 * with the token that the expected request params carry.
 */
package com.dralatix.webservice;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.dralatix.TestSupport;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.module.GameModule;
import com.dralatix.webservice.module.MyExhibitorsModule;
import com.dralatix.webservice.module.WebServiceModuleInterface;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Module requests, and a game action through JSONRPCWebService against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceModuleTest {

	@Rule
	public final TestSupport.Server mServer = new TestSupport.Server();
	/**
	 * volatile, so a write from the thread that runs the callback is seen by the test thread
	 * polling in waitFor.
	 */
	private volatile Bundle mResult;
	private volatile String mFailure;
	private final WebServiceCallbackAdapter mCallback = new WebServiceCallbackAdapter() {
		@Override
		public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle) {
			mResult = bundle;
		}

		@Override
		public void webServiceFail(String message, Bundle bundle) {
			mFailure = message;
		}
	};

	@Before
	public void setUp() throws Exception {
		User.logIn("tok-a100", "A100");
	}

	@Test
	public void submitsAGameAction() throws Exception {
		GameModule.submitGameAction(new JSONRPCWebService(mCallback), "checkin", "G1");
		TestSupport.waitFor(() -> mResult != null || mFailure != null);
		// The server answers gameSubmit with text and headerNote fields, and these two bundle keys
		// are expected to hold them. The header is built from the first name of the attendee whose
		// token was sent.
		assertEquals("Recorded checkin for game G1", mResult.getString("gameResponseText"));
		assertEquals("Thanks, Alex!", mResult.getString("gameResponseHeaderText"));
	}

	@Test
	public void reportsAStoppedServerAsAFailure() throws Exception {
		mServer.get().stop();
		GameModule.submitGameAction(new JSONRPCWebService(mCallback), "checkin", "G1");
		// Waiting on either field means a result delivered by mistake also ends the wait, and the
		// assertion below then fails.
		TestSupport.waitFor(() -> mFailure != null || mResult != null);
		assertNull(mResult);
	}

	@Test
	public void buildsTheRequestOfAMethodType() {
		Bundle request = removeModule().getRequestParams(82).toBundle();
		assertEquals("addRemoveMyExhibitor", request.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD));
		assertEquals(82, request.getInt(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD_ID));
		assertEquals(Globals.SETTINGS.RPC_URL + "addRemoveMyExhibitor", request.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_URL));
		// The params follow the order the server reads for addRemoveMyExhibitor: token, exhibitor
		// id, action.
		assertEquals("[\"tok-a100\",\"EXH-1\",\"Remove\"]", request.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS));
	}

	@Test
	public void hasNoRequestForAnUnknownMethodType() {
		assertNull(removeModule().getRequestParams(999));
	}

	private static WebServiceModuleInterface removeModule() {
		// A one-element array lets the anonymous class store the module, since it can only capture
		// an effectively final local.
		WebServiceModuleInterface[] module = new WebServiceModuleInterface[1];
		MyExhibitorsModule.removeFromMySchedule(new WebService() {
			@Override
			public void requestAsynchronously(int methodType, WebServiceModuleInterface m, boolean isUpdate) {
				// Only the asynchronous path is recorded, so module[0] stays null if
				// removeFromMySchedule calls the other method.
				module[0] = m;
			}

			@Override
			public void requestSyncrhonously(int methodType, WebServiceModuleInterface m, boolean isUpdate) {
			}
		}, "EXH-1");
		return module[0];
	}
}
