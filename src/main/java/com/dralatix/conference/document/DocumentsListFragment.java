package com.dralatix.conference.document;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class DocumentsListFragment extends Fragment {
}
