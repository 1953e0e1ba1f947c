package com.dralatix.conference.event.myschedule;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.gbta2016.R;
import com.dralatix.quickstart.model.ExhibitorAppointments;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

/**
 * Shows a schedule row's title, date and time ("start - end").
 */
public class MyScheduleCursorRowAdapter extends QMCursorAdapter {

	public MyScheduleCursorRowAdapter(Context context, Cursor c, int layout) {
		super(context, c, layout, false);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		ExhibitorAppointments appointment = new ExhibitorAppointments(cursor, cursor.getPosition());
		TextUtility.setText((TextView) view.findViewById(R.id.eventRowTitle), appointment.getString(ExhibitorAppointments.Title));
		TextUtility.setText((TextView) view.findViewById(R.id.eventRowDate),
				DateTimeExtensions.formatDateString(appointment.getString(ExhibitorAppointments.EventDate), "EEE, MMM d, yyyy"));
		TextUtility.setText((TextView) view.findViewById(R.id.eventRowTime),
				DateTimeExtensions.formatTime(appointment.getString(ExhibitorAppointments.StartTime)) + " - "
				+ DateTimeExtensions.formatTime(appointment.getString(ExhibitorAppointments.EndTime)));
		TextUtility.setTextStylePrimary((TextView) view.findViewById(R.id.eventRowTitle));
	}

	@Override
	protected void styleContents() {
	}
}
