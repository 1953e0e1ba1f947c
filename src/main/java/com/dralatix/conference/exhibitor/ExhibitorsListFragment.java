package com.dralatix.conference.exhibitor;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class ExhibitorsListFragment extends Fragment {
}
