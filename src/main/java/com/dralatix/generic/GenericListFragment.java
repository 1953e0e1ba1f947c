package com.dralatix.generic;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class GenericListFragment extends Fragment {
}
