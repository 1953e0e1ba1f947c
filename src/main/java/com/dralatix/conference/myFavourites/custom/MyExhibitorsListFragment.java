/*
 * Lists the user's favourite exhibitors and lets the user remove them or open an exhibitor's
 * details. Rows come from the local MyExhibitors store. When the user must download them, the
 * loader first asks the web service for the list and then reads the local store. Removal starts
 * from a context menu on a row. It goes through the web service when favourites are two-way, and
 * otherwise marks the record inactive locally. Either path refreshes the list. The loading
 * progress bar is shared state: the web calls switch it on, their callbacks switch it off, and
 * while it shows the refresh menu item is hidden.
 */
package com.dralatix.conference.myFavourites.custom;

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
import com.dralatix.gbta2016.R;
import com.dralatix.generic.loader.CursorLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyExhibitors;
import com.dralatix.quickstart.model.User;
import com.dralatix.tools.log.QL;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.MyExhibitorsModule;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class MyExhibitorsListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When local favourites already exist, the adapter is built before the base view is
		// created so the list appears without waiting for the loader.
		boolean hasMyScheduleToPreload = MyExhibitors.hasMyScheduleEvents();
		if(hasMyScheduleToPreload){
			mCursor = MyExhibitors.getMySchedules();
			mLoaderHelper.setAdapter(createListAdapter(mCursor));
		}

		mView = super.onCreateView(inflater, container, savedInstanceState);

		// Finishing the preload has to wait until after super.onCreateView, because onLoaderFinish
		// uses mListView, which only exists once the view is built.
		if(hasMyScheduleToPreload){
			onLoaderFinish(mCursor);
		}
		return mView;
	}
	
	@Override
	protected void setupBaseListFragment(){
		super.setupBaseListFragment();
		registerForContextMenu(mListView);
	}
	
	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	protected int getRowLayout() {
		return R.layout.exhibitor_row_with_logo;
	}
	
	@Override
	public Cursor getLoaderContents() {
		// The web request is started before the local query, so any rows it stores can already be
		// in the returned cursor.
		getMyScheduleFromWebservice();
		return MyExhibitors.getMySchedules();
	}
	
	@Override
	protected void styleViews() {}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu has a single entry, so every selection is treated as a removal of the row at
		// the pressed position.
		handleMyScheduleRemove(info.position);
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The menu is added only for the exhibitor list, not for other views registered for
		// context menus.
		if(v.getId() == mListView.getId()){
			menu.setHeaderTitle(L.getString(L.LABEL_EDIT, getString(R.string.Edit)));
			menu.add(L.getString(L.LABEL_REMOVE, TextUtility.getTextFromResource(mContext, R.string.MySchedule_removeScheduleWarning)));
		}
	}
	
	@Override
	protected void onLoaderFinish(Cursor data) {
		// Builds the empty-list title and subtext by formatting the localized templates with the
		// component titles. When no "Exhibitors" component is configured, the literal "Exhibitors"
		// is used.
		String titleMyExhibitor = L.getString(mContext, L.LABEL_EMPTY_MY_EXHIBITORS_TITLE, R.string.MyComponent_emptyMessage);
		String subtextMyExhibitor = getResources().getString(R.string.LABEL_CUSTOM_EMPTY_MY_EXHIBITORS_MESSAGE);
		String compTitleMyExhibitor = QMComponent.getComponentByName("My Exhibitors").getTitle();
		String exhibitorsTitle = QMComponent.getComponentByName("Exhibitors") == null ? "Exhibitors" :  QMComponent.getComponentByName("Exhibitors").getTitle();
		setListAdapter(mLoaderHelper.getAdapter(), R.drawable.bg_my_exhibitors, L.format(titleMyExhibitor, compTitleMyExhibitor), L.format(subtextMyExhibitor, exhibitorsTitle));
		mListView.setOnItemClickListener(getOnItemClickListener());
		registerForContextMenu(mListView);
	}
	
	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		// Rows show the company name plus a booth label when the exhibitor has a booth number.
		return new MyExhibitorRowCursorAdapterWithLogo(mContext, data, getRowLayout(), ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The clicked row id is the MyExhibitors record id. Its myFavouriteId names the
				// exhibitor, and that exhibitor's own id is what the details screen receives under
				// "ID".
				MyExhibitors myExhibitors = new MyExhibitors(id);
				bundle.putLong("ID", new Exhibitor(myExhibitors.getString("myFavouriteId")).getId());
				launchDetailsActivity(bundle, "ExhibitorDetails");
			}
		};
	}
	

	private void handleMyScheduleRemove(int position){
		// Reads the exhibitor at the pressed position of the adapter's current cursor, then finds
		// the matching favourite for the signed-in attendee.
		Exhibitor qExhibitor = new Exhibitor(mLoaderHelper.getAdapter().getCursor(), position);
		MyExhibitors mySchedule = new MyExhibitors(qExhibitor.getObjectId(), User.getUserAttendeeId());

		if(MyExhibitors.isMyScheduleTwoWay()){
			deleteItemUsingWebservice(mySchedule, qExhibitor);
		} else {
			deleteItemsLocally(mySchedule);
		}
		// Runs right after the delete is started or done, whichever path was taken, so the web
		// path has not yet received its callback at this point.
		mySchedule.invalidate();
	}
	
	/**
	 * Removes the item through the webservice, or shows a toast when offline.
	 */
	private void deleteItemUsingWebservice(MyExhibitors mySchedule, Exhibitor exhibitor) {
		// When offline, only the toast is shown; the favourite stays and the progress bar is left
		// as it was.
		if(!Globals.isOnline(mContext)){
			ActivityUtility.showMissingInternetToast(mContext);
		} else {
			WebService ws = new JSONRPCWebService(getRemoveMyScheduleWSCallback(exhibitor));
			MyExhibitorsModule.removeFromMySchedule(ws, mySchedule.getString("myFavouriteId"));
			
			setLoadingProgressBarVisible(true);
			ActivityUtility.showShortToastMessage(mContext, "Synchronizing...");
		}
	}
	
	private void deleteItemsLocally(MyExhibitors mySchedule) {
		try{
			mySchedule.inactivate();
			refresh();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Get MySchedule for User
	 */
	private void getMyScheduleFromWebservice() {
		// Nothing is fetched unless the user is flagged to download favourites. When offline, the
		// loader still returns whatever is stored locally.
		if(User.getUserShouldDownloadMySchedule()){
			if(!Globals.isOnline(mContext)){
				ActivityUtility.showMissingInternetToast(mContext);
			} else {
				WebService ws = new JSONRPCWebService(getMyScheduleGetWebserviceCallback());
				MyExhibitorsModule.getMySchedulesSyncrhonously(ws);
				
				setLoadingProgressBarVisible(true);
			}
		}

	}
	private WebServiceCallbackAdapter getMyScheduleGetWebserviceCallback() {		
		// A successful fetch needs no work here, because getLoaderContents reads the local store
		// after the call. Only a failure hides the progress bar and toasts on the UI thread.
		WebServiceCallbackAdapter wsCallbackAdapter = new WebServiceCallbackAdapter(){

			@Override
			public void webServiceCallback(
					ArrayList<? extends ActiveRecord> records, Bundle extras) {

			}
			
			@Override
			public void webServiceFail(String message, Bundle extras){
				setLoadingProgressBarVisible(false);
				runOnUiThread(new Runnable(){
					public void run(){
						ActivityUtility.showShortToastMessage(mContext, "Was unable to retrieve your Exhibitors. Please try again later.");
					}
				});
			}

			@Override
			public void webServiceResponse(HttpResponse response) {
			}

		};
		
		return wsCallbackAdapter;
	}
	
	/**
	 * Callback for the removal of an item through the webservice.
	 */
	private WebServiceCallbackAdapter getRemoveMyScheduleWSCallback(final Exhibitor qExhibitor) {
		WebServiceCallbackAdapter wsCallbackAdapter = new WebServiceCallbackAdapter(){

			@Override
			public void webServiceCallback(
					ArrayList<? extends ActiveRecord> records, Bundle extras) {
				// On success, the favourite is looked up again by exhibitor and attendee rather
				// than reusing the earlier object, and it is deactivated only if it still exists
				// locally. Analytics and a list refresh follow.
				setLoadingProgressBarVisible(false);
				try {
					MyExhibitors mySchedule = new MyExhibitors(qExhibitor.getObjectId(), User.getUserAttendeeId());
					String myScheduleId = mySchedule.getObjectId();
					if(mySchedule.exists()){
						mySchedule.inactivate();
					}
					reportAnalytics("MyExhibitorsDelete", myScheduleId);
					refresh();
				} catch (final Exception e) {
					QL.with(this).e("Failed to add to "+ MyExhibitors.class.getSimpleName() + ": " + e.getMessage());
					// The debug message is posted to the UI thread, since this callback may not
					// run on it.
					runOnUiThread(new Runnable(){
						public void run(){
							ActivityUtility.showDebugMessage(mContext, e.getMessage(), 0);
						}
					});
				}
			}

			@Override
			public void webServiceFail(final String message, Bundle extras) {
				QL.with(this).e("Failed to remove from "+ MyExhibitors.class.getSimpleName());
				setLoadingProgressBarVisible(false);
				
			}

		};
		
		return wsCallbackAdapter;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A refresh action is offered only when favourites are not kept purely on the device.
		if(!MyExhibitors.isMyScheduleLocal()){
			inflater.inflate(R.menu.menu_refresh, menu);
			MenuItem item = menu.findItem(R.id.refresh);
			item.setVisible(getMenuItemIsVisible(item.getItemId()));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.refresh:
			refresh();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	protected boolean getMenuItemIsVisible(int itemId){
		boolean visible;
		switch(itemId){
		case R.id.refresh :
			// Hides refresh while a web request is showing the progress bar, so the user cannot
			// start a second one.
			visible = !isLoadingProgressBarVisible();
			break;
		default:
			visible = super.getMenuItemIsVisible(itemId);
			break;
		}
		return visible;
	}

}
