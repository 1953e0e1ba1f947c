package com.dralatix.conference.article;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class ArticlesListFragment extends Fragment {
}
