package com.dralatix.conference.event.tracks;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class TracksListFragment extends Fragment {
}
