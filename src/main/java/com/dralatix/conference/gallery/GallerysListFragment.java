package com.dralatix.conference.gallery;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class GallerysListFragment extends Fragment {
}
