package com.dralatix.twitter;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class TwitterMainFragment extends Fragment {
}
