package com.dralatix.conference.message;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class MessageMainFragment extends Fragment {
}
