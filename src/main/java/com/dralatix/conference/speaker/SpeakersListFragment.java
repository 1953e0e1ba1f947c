package com.dralatix.conference.speaker;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class SpeakersListFragment extends Fragment {
}
