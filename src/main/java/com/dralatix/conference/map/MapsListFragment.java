package com.dralatix.conference.map;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class MapsListFragment extends Fragment {
}
