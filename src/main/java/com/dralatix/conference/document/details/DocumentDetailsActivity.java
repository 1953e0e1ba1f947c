package com.dralatix.conference.document.details;

import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.gbta2016.R;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.model.Document;
import com.dralatix.utility.TextUtility;

/**
 * A document's screen (DocumentDetails): its title, and its URL in a web view.
 */
public class DocumentDetailsActivity extends QMDetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_details);
		mDetailObject = new Document(getIntent().getLongExtra("ID", 0));
		setupActivity();
		bindContents();
	}

	@Override
	protected void bindContents() {
		String title = mDetailObject.getString("title");
		TextUtility.setText((TextView) findViewById(R.id.documentTitle), title);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content, QMWebFragment.newInstance(
						QMWebActivity.setBundleForQMWebActivity(false, true, false, true, title, mDetailObject.getString("url"), null)))
				.commit();
	}
}
