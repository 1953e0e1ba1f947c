/*
 * Binds exhibitor rows as the parent adapter does, then overrides the logo with the image URL read
 * from the cursor row itself. The logo is loaded through AQuery at a third of the screen width.
 */
package com.dralatix.conference.myFavourites.custom;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;

public class MyExhibitorRowCursorAdapterWithLogo extends ParentRowCursorAdapter {

	private AQuery aq;

	public MyExhibitorRowCursorAdapterWithLogo(Context context, Cursor c, int layout, int showType) {
		super(context, c, layout, showType, true);
		aq = new AQuery(context);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		// Runs first so that the logo set below wins over the one the parent set from the column-1
		// exhibitor.
		super.bindContents(view, context, cursor);
		ImageView logoImageView = (ImageView) view.findViewById(R.id.exhibitorLogo);
		// Resets to the default logo so a recycled row never keeps the previous exhibitor's image
		// while the new one loads or when this row has none.
		logoImageView.setImageResource(R.drawable.image_exhibitor_default);
		String imagePath = new Exhibitor(cursor).getString("imageUrl");
		if (imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
			aq.id(logoImageView).clear();
			logoImageView.setTag(imagePath);
			aq.id(logoImageView).image(imagePath, true, true, Globals.CUSTOM.SCREEN_WIDTH / 3, R.drawable.image_exhibitor_default);
		} else {
			aq.id(logoImageView).clear();
			logoImageView.setImageResource(R.drawable.image_exhibitor_default);
		}
	}

	@Override
	protected void styleContents() {
	}
	
}
