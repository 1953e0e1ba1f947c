package com.dralatix.conference.attendee;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class AttendeesListFragment extends Fragment {
}
