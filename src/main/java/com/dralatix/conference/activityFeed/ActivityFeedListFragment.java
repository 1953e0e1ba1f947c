package com.dralatix.conference.activityFeed;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class ActivityFeedListFragment extends Fragment {
}
