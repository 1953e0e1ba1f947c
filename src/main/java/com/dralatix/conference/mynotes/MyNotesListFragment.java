package com.dralatix.conference.mynotes;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class MyNotesListFragment extends Fragment {
}
