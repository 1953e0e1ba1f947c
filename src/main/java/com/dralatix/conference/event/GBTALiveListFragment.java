package com.dralatix.conference.event;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class GBTALiveListFragment extends Fragment {
}
