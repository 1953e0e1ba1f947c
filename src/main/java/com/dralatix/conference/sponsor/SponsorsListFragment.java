package com.dralatix.conference.sponsor;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class SponsorsListFragment extends Fragment {
}
