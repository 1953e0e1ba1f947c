package com.dralatix.conference.event.myschedule;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class MyScheduleListFragment extends Fragment {
}
