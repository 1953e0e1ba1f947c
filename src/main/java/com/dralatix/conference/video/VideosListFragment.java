package com.dralatix.conference.video;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class VideosListFragment extends Fragment {
}
