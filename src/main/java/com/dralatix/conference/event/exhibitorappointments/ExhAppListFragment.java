/*
 * Shows the stored exhibitor appointments in a cursor-backed list, with a refresh menu item and a
 * tap that opens the appointment's details. When stored rows already exist, onCreateView builds
 * the adapter and fills the list at once instead of waiting for the loader. The loader hook
 * getLoaderContents may first start a schedule download, then queries the local store, and
 * onLoaderFinish sets the adapter, empty-state texts, click listener and context menu. The refresh
 * item's visibility follows the loading progress bar, so refresh is hidden while a download runs.
 */
package com.dralatix.conference.event.exhibitorappointments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.event.myschedule.MyScheduleCursorRowAdapter;
import com.dralatix.gbta2016.R;
import com.dralatix.generic.loader.CursorLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.ExhibitorAppointments;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.ExhibitorAppointmentsModule;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class ExhAppListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The adapter is set before the base view is built, and onLoaderFinish runs only after
		// super.onCreateView has produced mView, since it fills the list inside that view.
		boolean hasMyScheduleToPreload = ExhibitorAppointments.hasMyScheduleEvents();
		if (hasMyScheduleToPreload) {
			mCursor = ExhibitorAppointments.getMySchedules();
			mLoaderHelper.setAdapter(createListAdapter(mCursor));
		}
		mView = super.onCreateView(inflater, container, savedInstanceState);
		if (hasMyScheduleToPreload) {
			onLoaderFinish(mCursor);	
		}
		return mView;
	}
	
	@Override
	protected void setupBaseListFragment() {
		super.setupBaseListFragment();
		// Registers the list for long-press menus; onLoaderFinish registers it again after each
		// load.
		registerForContextMenu(mListView);
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	protected int getRowLayout() {
		return R.layout.events_row;
	}

	@Override
	public Cursor getLoaderContents() {
		// The download is started before the query, and its success callbacks do nothing here, so
		// the cursor holds whatever rows are stored when the query runs.
		this.getMyScheduleFromWebservice();
		return ExhibitorAppointments.getMySchedules();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The header and a single removal item are built only for long presses on the list view.
		// Each label is localized and falls back to a string resource.
		if (v.getId()==mListView.getId()){
			menu.setHeaderTitle(L.getString(L.LABEL_EDIT, getString(R.string.Edit)));
			menu.add(L.getString(L.LABEL_REMOVE, TextUtility.getTextFromResource(mContext, R.string.MySchedule_removeScheduleWarning)));
		}
	}
	
	@Override
	protected void onLoaderFinish(Cursor data) {
		// Components are looked up by fixed names and getTitle is called on the result directly,
		// so both components must exist.
		String compTitle = QMComponent.getComponentByName("My Schedule").getTitle();
		String eventsComponentTitle = QMComponent.getComponentByName("Events").getTitle();
		
		// Both empty-state texts take a component title as their format argument: the list's own
		// title for the heading and the events component's title for the subtext.
		String title = L.formatWithLocalizedKey(mContext, L.LABEL_EMPTY_MY_SCHEDULE_TITLE,  R.string.MyComponent_emptyMessage, new String[]{compTitle});
		String subtext = L.formatWithLocalizedKey(mContext, L.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, R.string.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, new String[]{eventsComponentTitle});
		
		setListAdapter(mLoaderHelper.getAdapter(), R.drawable.bg_my_schedule, L.format(title, compTitle), subtext);
		mListView.setOnItemClickListener(getOnItemClickListener());
		registerForContextMenu(this.mListView);
	}

	@Override
	protected void styleViews() {
	}
	
	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new MyScheduleCursorRowAdapter(mContext, data, getRowLayout());
	}
	
	@Override 
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
            	// The adapter's row id goes under "ID", the key EventDetailsInfoFragment reads in
            	// onCreate to load its record.
            	Bundle bundle = new Bundle();
            	bundle.putLong("ID", id);
            	launchDetailsActivity(bundle, "ExhibitorAppointmentDetails");
			}
		};
	}



	private void getMyScheduleFromWebservice() {
		// A download runs only when the user flag asks for one. When offline, a toast is shown and
		// the loader still returns local rows. When online, the module call is made and the
		// progress bar is shown.
		if (User.getUserShouldDownloadMySchedule()){
			if (!Globals.isOnline(mContext)){
				ActivityUtility.showMissingInternetToast(mContext);
			} else {
				WebService ws = new JSONRPCWebService(getMyScheduleGetWebserviceCallback());
				ExhibitorAppointmentsModule.getMySchedulesSyncrhonously(ws);
				setLoadingProgressBarVisible(true);
			}
		}
	}
	
	private WebServiceCallbackAdapter getMyScheduleGetWebserviceCallback() {
		return new WebServiceCallbackAdapter() {
			
			@Override
			public void webServiceResponse(HttpResponse response) {}
			
			@Override
			public void webServiceFail(String message, Bundle fields) {				
				// On failure the progress bar is hidden, which lets refresh show again, and the
				// error toast is posted through runOnUiThread.
				setLoadingProgressBarVisible(false);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ActivityUtility.showShortToastMessage(mContext, "Was unable to retrieve your Schedule. Please try again later.");
					}
				});
			}
			
			@Override
			public void webServiceCallback(
					ArrayList<? extends ActiveRecord> models, Bundle fields) {
			}
		};
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		MenuItem item = menu.findItem(R.id.refresh);
		// Visibility is decided when the menu is inflated, using the same rule as
		// getMenuItemIsVisible.
		item.setVisible(getMenuItemIsVisible(item.getItemId()));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		
		switch (item.getItemId()) {
		    
		   case R.id.refresh:
			   	refresh();
		        break;
		        
		    default: 
		      // Every item other than refresh is handled by the base class, and its result is
		      // returned.
		      result = super.onOptionsItemSelected(item);
		      break;
		}
		return result;
	}
	
	@Override
	protected boolean getMenuItemIsVisible(int itemId) {
		boolean result = false;
		switch(itemId) {
			case R.id.refresh:
				// Refresh is offered only while no load is showing progress, so it can't be
				// started twice.
				result = !isLoadingProgressBarVisible();
				break;				
			default:
				result = super.getMenuItemIsVisible(itemId);
				break;
		}
		return result;
	}
}
