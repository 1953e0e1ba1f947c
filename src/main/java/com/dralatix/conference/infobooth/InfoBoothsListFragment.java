package com.dralatix.conference.infobooth;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class InfoBoothsListFragment extends Fragment {
}
