package com.dralatix.conference.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dralatix.gbta2016.R;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.LoginModule;

import java.util.ArrayList;

/**
 * The login screen (LoginDetails). A successful login closes it with RESULT_OK and the extras it
 * was opened with; a failed one shows the server's message.
 */
public class LoginActivity extends QMDetailsActivity {

	private EditText mEmailEditText;
	private EditText mPasswordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setupActivity();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mEmailEditText = (EditText) findViewById(R.id.loginEmail);
		mPasswordEditText = (EditText) findViewById(R.id.loginPassword);
	}

	@Override
	protected void bindContents() {
		findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginModule.login(new JSONRPCWebService(getLoginCallback()),
						mEmailEditText.getText().toString(), mPasswordEditText.getText().toString());
			}
		});
	}

	private WebServiceCallbackAdapter getLoginCallback() {
		return new WebServiceCallbackAdapter() {
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setResult(RESULT_OK, new Intent().putExtras(getIntent()));
						finish();
					}
				});
			}

			@Override
			public void webServiceFail(String message, Bundle bundle) {
				ActivityUtility.showShortToastMessage(LoginActivity.this, message);
			}
		};
	}
}
