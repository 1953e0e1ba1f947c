package com.dralatix.conference.speakout;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class SpeakOutsListFragment extends Fragment {
}
