package com.dralatix.conference.settings;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class MyProfileFragment extends Fragment {
}
