package com.dralatix.conference.venue;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class VenuesListFragment extends Fragment {
}
