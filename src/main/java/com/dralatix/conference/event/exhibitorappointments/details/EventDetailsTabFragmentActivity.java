/*
 * Shows the details screen for one exhibitor appointment, with a row of radio-button tabs above a
 * shared content area. onCreate builds the appointment from the "ID" extra, then runs
 * setupActivity, styleViews and bindContents in that order. setupActivity finds the tab group and
 * builds an add-to-calendar popup. bindContents adds one button per configured QMTab, hides tabs
 * whose model has no rows for this event, and places the info fragment and, if there is any
 * description text, a description web fragment. Picking a tab swaps the content fragment, and the
 * options menu and three login dialogs hang off the same appointment object.
 */
package com.dralatix.conference.event.exhibitorappointments.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.gbta2016.R;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.ExhibitorAppointment;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

import java.lang.reflect.Method;

public class EventDetailsTabFragmentActivity extends QMDetailsActivity {
	
	private EventDetailsInfoFragment mInfoFragment;
	private QMWebFragment mDescriptionFragment;
	private Button mAddToCalendarButton;
	
	private RadioGroup mFilterOptionsRadioGroup;
	/**
	 * Built in setupActivity and closed from onPause, onTouchEvent, the tab listener and the
	 * calendar click listener.
	 */
	private PopupWindow mPopWin;
	private ProgressDialog dialog = null;	
	
	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog; each one offers the same
	 * login launch.
	 */
	protected static final int DIALOG_LOGIN_ALERT_SCHEDULE = 235; 
	protected static final int DIALOG_LOGIN_ALERT_MY_NOTE = 239;
	protected static final int DIALOG_LOGIN_ALERT_Q_AND_A = 240;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details_tab_fragment);				
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// getLong gives 0 when "ID" is absent. mDetailObject must be set here because
			// setupActivity and bindContents both read it.
			long _id = bundle.getLong("ID");
			mDetailObject = new ExhibitorAppointment(_id);
		}
		
		// The order matters: bindContents uses mFilterOptionsRadioGroup, which setupActivity
		// assigns.
		setupActivity();
		styleViews();
		bindContents();

	}

	@Override
	public void onPause() {
		super.onPause();
		dismissPopupWindow();		
	}	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_event_details, menu);
		updateOptionsMenuTitle(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean showActionBar = super.onPrepareOptionsMenu(menu);
		MenuItem item = null;
		for(int i = 0; i < menu.size(); i++) {
			item = menu.getItem(i);
			int itemId = item.getItemId(); 
			// With a null header, getMenuItemIsVisible in this class returns false for my_notes,
			// my_schedule and session_qa, and defers to the superclass for every other item.
			item.setVisible(getMenuItemIsVisible(itemId, null));
						
			// The schedule item toggles between remove and add, depending on whether the event is
			// already in the schedule. Its title is a localized format filled in with the My
			// Schedule component's title.
			if(itemId == R.id.my_schedule && myScheduleButtonIsEnabled() ){
				if(eventIsInMySchedule()){
					item.setIcon(R.drawable.button_remove);
					item.setTitle(
							L.formatWithLocalizedKey(
									L.BUTTON_REMOVE_SCHEDULE,
									getString(R.string.BUTTON_REMOVE_MYSCHEDULE), 
									QMComponent.getMyScheduleComponent().getTitle()));
				}else{
					item.setIcon(R.drawable.button_add);
					item.setTitle(
							L.formatWithLocalizedKey(
									L.BUTTON_ADD_TO_MYSCHEDULE,
									getString(R.string.BUTTON_ADD_TO_MYSCHEDULE), 
									QMComponent.getMyScheduleComponent().getTitle()));
				}			
			}
		}				
		return showActionBar;
	}

	
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		mFilterOptionsRadioGroup = ((RadioGroup)findViewById(R.id.eventTabsRadioGroup));
		// The popup sizes to its inflated content, which holds the calendar button; the button
		// label falls back to "Add to Calendar" when there is no localization.
		mPopWin = new PopupWindow(EventDetailsTabFragmentActivity.this);
		
		mPopWin.setWindowLayoutMode(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);				
		
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) layoutInflater.inflate(R.layout.event_details_add_to_calendar_options, null);
        
        mPopWin.setContentView(v);  
												
        mAddToCalendarButton = (Button) v.findViewById(R.id.calendar_button);	
        
		TextUtility.setText(mAddToCalendarButton, L.getString(L.BUTTON_ADD_TO_CALENDAR, "Add to Calendar"));		 
	}

	@Override
	protected void styleViews() {
	}
	
	@Override
	protected void bindContents() {		
				
		// The listener is attached before setTabs adds the buttons, so it fires only on later
		// check changes, not while the tabs are being built.
		mFilterOptionsRadioGroup.setOnCheckedChangeListener(getRadioButtonOnCheckedChangeListener());
		setTabs();
		hideTabs();
		
		Bundle bundle = new Bundle();
		// Both fragments locate the appointment through the same "ID" key.
		bundle.putLong("ID", mDetailObject.getId());

		mInfoFragment = EventDetailsInfoFragment.newInstance(bundle);
		
		String descriptionTitle = L.getString(
				L.LABEL_DESCRIPTION, getString(R.string.LABEL_DESCRIPTION));		
		Bundle descriptionWebBundle = QMWebActivity.setBundleForQMWebActivity(false, false, false, true,
				descriptionTitle, null, mDetailObject.getString("description"));
		mDescriptionFragment = QMWebFragment.newInstance(descriptionWebBundle);
		
		FragmentTransaction fragTransaction = getSupportFragmentManager()
				.beginTransaction();
		
		fragTransaction.add(R.id.eventInfoFragment, mInfoFragment, ActivityUtility.getObjectTag(mInfoFragment));
		
		// Without a description, nothing is added to R.id.content until a tab is checked.
		if(!TextUtility.isEmpty(mDetailObject.getString("description"))){
			fragTransaction.add(R.id.content, mDescriptionFragment, ActivityUtility.getObjectTag(mDescriptionFragment));
		}
		
		fragTransaction.commit();

	}
	
	
	private RadioGroup.OnCheckedChangeListener getRadioButtonOnCheckedChangeListener(){
		return new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Clears the selected state on every button and then marks only the checked one,
				// so only one tab_indicator background shows as selected.
				for(int i = 0; i < mFilterOptionsRadioGroup.getChildCount(); i++){
					mFilterOptionsRadioGroup.getChildAt(i).setSelected(false);
				}
				
				findViewById(checkedId).setSelected(true);
				
				// checkedId is the tab's index, because setTabs set each button's id to its
				// position. For example, the third button has id 2 and maps to getTabs().get(2).
				QMTab aTab = qComponent.getTabs().get(checkedId);
				
				String fragmentClassName = aTab.argument;				
						
				// Assumes the argument starts with "com.dralatix.conference.". A shorter string
				// throws here.
				String fragmentConferenceCategory = fragmentClassName.substring("com.dralatix.conference.".length());
				
				// For example, "exhibitor.list.X" becomes "exhibitor". With no dot (index -1) or a
				// dot at position 0, the whole remainder is kept.
				int indexOfFirstDot = fragmentConferenceCategory.indexOf(".");
				if(indexOfFirstDot > 0){
					fragmentConferenceCategory = fragmentConferenceCategory.substring(0, indexOfFirstDot);
				}
				
				Bundle bundle = new Bundle();
				bundle.putLong("ID", mDetailObject.getId());
				bundle.putBoolean(QMBundleKeys.FRAGMENT_SHOW_SECTION_HEADER,false);

				Fragment newFragment = null;			
				
				// Categories containing "event" show the description. Any other tab shows the
				// fragment its argument names, with the bundle above as its arguments.
				if(fragmentConferenceCategory.contains("event")){
					String descriptionTitle = L.getString(
							L.LABEL_DESCRIPTION, getString(R.string.LABEL_DESCRIPTION));		
					Bundle descriptionWebBundle = QMWebActivity.setBundleForQMWebActivity(false, false, false, true,
							descriptionTitle, null, mDetailObject.getString("description"));
					newFragment = QMWebFragment.newInstance(descriptionWebBundle);
				}else{
					// The fragment class is instantiated by name, and the bundle hands it the
					// appointment ID with the section header turned off.
					newFragment = Fragment.instantiate(EventDetailsTabFragmentActivity.this, fragmentClassName, bundle);
				}
				
				if(newFragment!=null){
					// replace removes whatever R.id.content holds, including the description
					// fragment added in bindContents. The popup is closed only after a fragment is
					// actually shown.
					getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, newFragment)
					.commit();		
	
					dismissPopupWindow();
				}
			}
		};
	}
	
	/**
	 * Adds one button per configured tab, in tab order. A width of 0 with weight 1 shares the row
	 * equally, and the transparent button drawable hides the radio circle. The id is the tab
	 * index, which the check listener and hideTabs both rely on.
	 */
	protected void setTabs() {
		int size = qComponent.getTabs().size();
		
		for(int i = 0; i < size; i++) {

			QMTab aTab = qComponent.getTabs().get(i);
			RadioButton aRadButton = new RadioButton(this);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1);
			aRadButton.setLayoutParams(params);
			aRadButton.setGravity(Gravity.CENTER);
			TextUtility.setTextSize(aRadButton, QMDefaultStyleSheet.getDefaultTextSize());
			aRadButton.setButtonDrawable(android.R.color.transparent);
			aRadButton.setText(L.getString(aTab.titleStringKey,aTab.title).trim());
			aRadButton.setId(i);
			aRadButton.setBackgroundResource(R.drawable.tab_indicator);
			mFilterOptionsRadioGroup.addView(aRadButton);
			
		}
	}
	
	protected void hideTabs() {
		
		// Every tab model is queried with the appointment's "userEventId".
		String eventId = mDetailObject.getString("userEventId");		
		int numOfTabsRemaining = qComponent.getTabs().size();
		
		int size = qComponent.getTabs().size();   
				
		for(int i = 0; i < size; i++) {

			QMTab aTab = qComponent.getTabs().get(i);
			// The model class name comes from the tab argument, e.g.
			// "com.dralatix.conference.event.details.X" loses the prefix to give
			// "event.details.X", is cut at the first dot to give "event", and is capitalised to
			// "Event".
			String mClass = aTab.argument.trim().replace("com.dralatix.conference.",""); 
			
			// Cuts mClass just before its first dot; when there is no dot, the whole string is
			// kept.
			for(int j = 1; j < mClass.length(); j++) {
				if(mClass.subSequence(j-1, j).equals(".")) {
					mClass = mClass.substring(0, j-1);
					break;
				}
			}
			// Capitalises the first letter and lowercases the rest, so "EXHIBITOR" becomes
			// "Exhibitor".
			mClass = mClass.substring(0,1).toUpperCase() + mClass.substring(1,mClass.length()).toLowerCase();

			// The survey tab's model class is SurveySession rather than Survey.
			if(mClass.equals("Survey")) {
				mClass = "SurveySession";
			}

			// Look up the tab's model class by name and hide the tab when it has no content for this event
			try {
				String className = "com.dralatix.quickstart.model." + mClass;
				// Reflection needs a public no-argument constructor and a public
				// getFragmentContent(String) that returns a Cursor. Any exception is printed, and
				// that tab stays visible and counted.
				Object mObject = Class.forName(className).getConstructor().newInstance();
				Method method = mObject.getClass().getMethod("getFragmentContent", String.class);
				Cursor mCursor = (Cursor)method.invoke(mObject, eventId);
				// Child i is the button for tab i, because setTabs added the buttons in the same
				// order. A null or empty cursor hides that button and lowers the count.
				if(mCursor == null || mCursor.getCount() == 0) {
					mFilterOptionsRadioGroup.getChildAt(i).setVisibility(View.GONE);
					numOfTabsRemaining--;
				}
				mCursor.close();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		
		
		// The strip shows only when at least two tabs remain. For example, with three tabs of
		// which two are empty, the count is 1 and the whole strip is hidden. Otherwise the first
		// visible button is marked selected.
		if(numOfTabsRemaining > 1){
			TextUtility.setViewVisibility(mFilterOptionsRadioGroup, View.VISIBLE);
			
			for(int i = 0; i < mFilterOptionsRadioGroup.getChildCount(); i++){
				if(mFilterOptionsRadioGroup.getChildAt(i).getVisibility() == View.VISIBLE){
					mFilterOptionsRadioGroup.getChildAt(i).setSelected(true);
					break;
				}
			}
		}else{
			TextUtility.setViewVisibility(mFilterOptionsRadioGroup, View.GONE);
		}
	}
	
	/**
	 * Looks up a schedule entry for this event and the current attendee; a non-empty "objectId"
	 * means the entry exists. Any exception is printed and yields false.
	 */
	protected boolean eventIsInMySchedule(){
		
		boolean result = false;
		try{		

			MySchedule mMySchedule = new MySchedule(
					mDetailObject.getString("userEventId"), 
					User.getUserAttendeeId());

			String eventId = mMySchedule.getString("objectId"); 
			mMySchedule.invalidate();
			
			if(!TextUtils.isEmpty(eventId)){
				result = true;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	
		return result;
	}	
	
	/**
	 * With a CMS-backed schedule and no logged-in user, this shows the schedule login dialog and
	 * returns true. With a local schedule, it returns the "My Schedule" component's login flag, or
	 * false when that component is missing. In all other cases it returns false.
	 */
	protected boolean isLoginRequiredForMySchedule(){
        boolean result = false;
		if(MySchedule.isMyScheduleViaCMS() && !User.getUserLoggedIn()){
			showDialog(DIALOG_LOGIN_ALERT_SCHEDULE);
			result = true;

		}else if(MySchedule.isMyScheduleLocal()){
			QMComponent myScheduleComponent = QMComponent.getComponentByName("My Schedule");
			if(myScheduleComponent != null){
				result = myScheduleComponent.isRequireLogin();
			}
		}
		return result;	
	}
	
	protected View.OnClickListener getAddToCalendarOnlyOnClickListener() {
		return new View.OnClickListener() {
			
			// Adds the calendar entry first, then closes the popup.
			public void onClick(View v) {
				addToCalendarOnly();
				dismissPopupWindow();
			}
		};
	}
	
	private void addToCalendarOnly(){
		// Start and end come from the appointment's start and end times combined with its
		// eventDate, parsed with "H:mm:ss". The two remaining string arguments are passed empty.
		ActivityUtility.createCalendarEventOnDevice(
				this, 
				mDetailObject.getString("title"),
				"", 
				DateTimeExtensions.convertToUnixTimestamp(mDetailObject.getString("startTime"), mDetailObject.getString("eventDate"), "H:mm:ss"),  
				DateTimeExtensions.convertToUnixTimestamp(mDetailObject.getString("endTime"), mDetailObject.getString("eventDate"), "H:mm:ss"), 
				"");  		
		
		// Every calendar add, whether from the menu or the popup, is reported as "add:primary".
		reportAnalytics("add:primary", getAnalyticsParams());	
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog alertDialog;
	    switch (id) {
	        case DIALOG_LOGIN_ALERT_SCHEDULE:
	        	alertDialog = new AlertDialog.Builder(this)
	        		.setMessage("You must be logged in to use My Schedule. Would you like to login now?")			
	    	        .setCancelable(false)
	    	        .setTitle("Login Required")
	    	        .setPositiveButton(L.getString(this, L.ALERT_YES, R.string.Yes), new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface _dialog, int id) {
	    	                Bundle bundle = new Bundle();
	    	                bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
	    					launchDetailsActivityForResult(EventDetailsTabFragmentActivity.this, bundle, 
	    	    					"LoginDetails", ApplicationStart.REQUEST_LOGIN);
	    	            }
	    	        })
	    	        .setNegativeButton(L.getString(this, L.ALERT_NO, R.string.No), new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int id) {
	    	                
	    	            }
	    	        })
	    	        .create();
	        	break;
	        case DIALOG_LOGIN_ALERT_MY_NOTE:
	        	alertDialog = new AlertDialog.Builder(this)
	        		.setMessage("You must be logged in to use My Note. Would you like to login now?")			
	    	        .setCancelable(false)
	    	        .setTitle("Login Required")
	    	        .setPositiveButton(L.getString(this, L.ALERT_YES, R.string.Yes), new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface _dialog, int id) {
	    	                Bundle bundle = new Bundle();
	    	                bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
	    					launchDetailsActivityForResult(EventDetailsTabFragmentActivity.this, bundle, 
	    	    					"LoginDetails", ApplicationStart.REQUEST_LOGIN);
	    	            }
	    	        })
	    	        .setNegativeButton("Later", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int id) {
	    	                
	    	            }
	    	        })
	    	        .create();
	        	break;
	        case DIALOG_LOGIN_ALERT_Q_AND_A:
	        	alertDialog = new AlertDialog.Builder(this)
	        		.setMessage("You must be logged in to use Q&A. Would you like to login now?")			
	    	        .setCancelable(false)
	    	        .setTitle("Login Required")
	    	        .setPositiveButton(L.getString(this, L.ALERT_YES, R.string.Yes), new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface _dialog, int id) {
	    	                Bundle bundle = new Bundle();
	    	                bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
	    					launchDetailsActivityForResult(EventDetailsTabFragmentActivity.this, bundle, 
	    	    					"LoginDetails", ApplicationStart.REQUEST_LOGIN);
	    	            }
	    	        })
	    	        .setNegativeButton(L.getString(this, L.ALERT_NO, R.string.No), new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int id) {
	    	                
	    	            }
	    	        })
	    	        .create();
	        	break;
			default:
				alertDialog = super.onCreateDialog(id);
				break;
		}	    
	    return alertDialog;
	}
	
	private void dismissPopupWindow(){
		if(mPopWin != null && mPopWin.isShowing()){
			mPopWin.dismiss();
		}
	}

	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		dismissPopupWindow();
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only calendar does any work here. my_notes, my_schedule and session_qa are consumed
		// without action, and other items go to the superclass.
		boolean result = true;
		switch (item.getItemId()) {
			
			case R.id.my_notes:	
				break;
			case R.id.calendar:
				addToCalendarOnly();
				break;
			case R.id.my_schedule:
				break;
			case R.id.session_qa:
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
		
	}
	
	@Override
	protected boolean getMenuItemIsVisible(int menuId, QMHeader header) {
		boolean result = false;
		switch(menuId){
			case (R.id.my_notes):
			case (R.id.my_schedule):
			case (R.id.session_qa):
				break;
			default:
				result = super.getMenuItemIsVisible(menuId, header);
				break;
		}
		return result;
	}
	
	/**
	 * Returns true only when the appointment is editable for the schedule and either a "My
	 * Schedule" or a "QuickMeetings" component exists. For example, an editable appointment with
	 * only QuickMeetings configured gives true, while a non-editable one gives false.
	 */
	private boolean myScheduleButtonIsEnabled(){
		boolean result = true;
		QMComponent myScheduleComp = QMComponent.getComponentByName("My Schedule");
		QMComponent quickMeetingComp = QMComponent.getComponentByName("QuickMeetings");
		
		boolean myScheduleComponentAvailable =
				quickMeetingComp != null || myScheduleComp != null;
		
		boolean isEditable = 
				ExhibitorAppointment.isEventEditableForMySchedule(mDetailObject);
		
		return (!isEditable || !myScheduleComponentAvailable) ? false : result; 
	}
}
