package com.dralatix.conference.questionAndAnswer;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class SessionQAListFragment extends Fragment {
}
