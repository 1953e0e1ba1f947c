package com.dralatix.conference.survey;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class PollsListFragment extends Fragment {
}
