/*
 * Adapts exhibitor cursors to list rows that show the company name, an optional booth number and a
 * logo. The adapter also supplies alphabetical section headers and per-field text filtering. The
 * AQuery helper is static, so all instances share it, and each construction replaces it with one
 * bound to the newest context.
 */
package com.dralatix.conference.myFavourites.custom;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Map;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter{
	public static final int SHOW_NAME = 0;
	public static final int SHOW_NAME_WITH_BOOTH_NUMBER = 1;
	private static AQuery aq;
	
	public ParentRowCursorAdapter(Context context, Cursor c, int layout, int showType, boolean createQueryProviderWithItemClickListener) {
		super(context, c, layout, createQueryProviderWithItemClickListener);
		setShowType(showType);
		aq = new AQuery(context);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		String exhibitorId;		
		// Column 1 of the cursor is taken as the exhibitor id. Rows where it is null are left
		// unbound.
		if((exhibitorId = cursor.getString(1)) != null) {
			Exhibitor exhibitor = new Exhibitor(exhibitorId);
			bindViews(context, getShowType(), view, exhibitor);					
		}
			

	}			
	@Override
	protected void styleContents() {
	}
	
	/**
	 * Fills the title, booth and logo views of a row. Layouts without a logo view skip the image
	 * step. A NullPointerException in this binding shows a debug message instead of crashing.
	 */
	static void bindViews(final Context context, final int type, final View view,final Exhibitor exhibitor) {

		TextView titleTV = (TextView) view.findViewById(R.id.exhibitorTitleTextView);
		TextView boothTV = (TextView)view.findViewById(R.id.boothNumberTextView);
		ImageView logoImageView = (ImageView) view.findViewById(R.id.exhibitorLogo);
		try {		
			if(logoImageView != null){
				logoImageView.setImageResource(R.drawable.image_exhibitor_default);
				String imagePath = exhibitor.getString("imageUrl");
				if ( imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
					aq.id(logoImageView).clear();
					aq.id(logoImageView).image(imagePath, true, true, Globals.CUSTOM.SCREEN_WIDTH/3, R.drawable.image_exhibitor_default);
				} 
			}
			
			
			// SHOW_NAME and unknown types hide the booth view. SHOW_NAME_WITH_BOOTH_NUMBER shows
			// "<localized booth label>: <number>" and hides the booth view only when the number is
			// empty.
			switch (type) {
			case SHOW_NAME:
				TextUtility.setText(titleTV, exhibitor.getString("company"));
				boothTV.setVisibility(View.GONE);
				break;
			case SHOW_NAME_WITH_BOOTH_NUMBER:
				String boothNumber = exhibitor.getString("boothNumber");
				if(TextUtils.isEmpty(boothNumber)){
					TextUtility.setTextVisibility(boothTV, View.GONE);
				} else {
					TextUtility.setTextVisibility(boothTV, View.VISIBLE);
					TextUtility.setText(boothTV, L.getString(context, L.LABEL_BOOTH_NUMBER, R.string.boothNumber) + ": " +boothNumber);
				}
				TextUtility.setText(titleTV, exhibitor.getString("company"));
				break;
			default:
				TextUtility.setText(titleTV, exhibitor.getString("company"));
				boothTV.setVisibility(View.GONE);
				break;
			}
			
			TextUtility.setTextStylePrimary(titleTV);
			TextUtility.setTextStyleSecondary(boothTV);
			
		} catch (NullPointerException e) {
			ActivityUtility.showDebugMessage(context, e.getMessage());
		}	
	}	
	

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor;
        // A configured filter query provider takes precedence over the built-in search types.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
		
		// Search types pick the filter field: 0 name, 1 country, 2 location, 3 booth number, 10
		// name among exhibitors with a landmark on the active map, and 11 booth number among
		// exhibitors with a landmark. Any other value falls back to name.
		switch (getSearchType()) {
		case 0:
			cursor = Exhibitor.getExhibitorsFilterByName(constraint.toString());
			break;
		case 2:
			cursor = Exhibitor.getExhibitorsFilterByLocation(constraint.toString());
			break;
		case 1:
			cursor = Exhibitor.getExhibitorsFilterByCountry(constraint.toString());
			break;
		case 3:
			cursor = Exhibitor.getExhibitorsFilterByNumberBooth(constraint.toString());
			break;
		case 10:
				cursor = Exhibitor.getExhibitorsWithLandmarkFilterByName(constraint.toString(), Map.getActiveMap());
				break;
			case 11:
				cursor = Exhibitor.getExhibitorsWithLandmarkFilterByBoothNumber(constraint.toString());
				break;
		default:
			cursor = Exhibitor.getExhibitorsFilterByName(constraint.toString());
		}
		
		// Reports the match count to the handler before the cursor is handed back.
		sendMessageHandle(cursor.getCount());
		
		return cursor;
		
	}
	
	@Override
	public long getHeaderId(int position){
		String exhibitorTitle = new Exhibitor(getCursor(), position).getString("company");
		// Rows share a header when their company names start with the same letter, ignoring case.
		// For example, "acme" gives "A", whose hashCode is 65. Empty names all map to id 0.
		return TextUtils.isEmpty(exhibitorTitle)?0:exhibitorTitle.substring(0, 1).toUpperCase().hashCode();
	}
	
	@Override
	protected String getHeaderViewText(int position){
		String exhibitorTitle = new Exhibitor(getCursor(), position).getString("company");
		// Gives the same upper-cased first letter as getHeaderId, or an empty header for a
		// nameless company.
		return TextUtils.isEmpty(exhibitorTitle)?"":exhibitorTitle.substring(0, 1).toUpperCase();
	}
	
}
