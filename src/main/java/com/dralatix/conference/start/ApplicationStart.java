package com.dralatix.conference.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.gbta2016.R;
import com.dralatix.qmactivity.QMComponentLauncher;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMComponentKeys;
import com.dralatix.quickstart.model.User;

import java.util.ArrayList;

/**
 * The launcher screen: lists the configured components, and shows the screen of the one chosen.
 * A component that requires login opens the login screen first while the user is logged out.
 */
public class ApplicationStart extends FragmentActivity {

	public static final int REQUEST_LOGIN = 10914;

	private ListView mComponentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_start);
		ArrayList<String> titles = new ArrayList<String>();
		for (QMComponent component : QMComponent.getComponents()) {
			titles.add(component.getTitle());
		}
		mComponentList = (ListView) findViewById(R.id.componentList);
		mComponentList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		mComponentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openComponent(position);
			}
		});
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					mComponentList.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void openComponent(int componentIndex) {
		QMComponent component = QMComponent.getComponentByIndex(componentIndex);
		if (component.isRequireLogin() && !User.getUserLoggedIn()) {
			new QMComponentLauncher(this, component).launchDetailsActivityForResult(this,
					getShowLoginIntentBundle(componentIndex), QMComponentKeys.DetailsType.LOGIN_TYPE, REQUEST_LOGIN);
			return;
		}
		Fragment fragment = Fragment.instantiate(this,
				QMComponentKeys.COMP_FRAG_MAP.getComponentFragment(component).getFragmentClass().getName(),
				component.getComponentArgumentAndExtrasBundle());
		mComponentList.setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction().replace(R.id.componentContainer, fragment)
				.addToBackStack(component.getName()).commitAllowingStateLoss();
	}

	/**
	 * After a login asked for by a component, the component opens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			openComponent(data.getIntExtra(QMBundleKeys.COMPONENT_INDEX, -1));
		}
	}

	/**
	 * The login screen's bundle when the component needs a login.
	 */
	public static Bundle getShowLoginIntentBundle(int componentIndex) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
		bundle.putInt(QMBundleKeys.COMPONENT_INDEX, componentIndex);
		return bundle;
	}
}
