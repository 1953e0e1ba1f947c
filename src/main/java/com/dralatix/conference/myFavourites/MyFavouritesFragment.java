package com.dralatix.conference.myFavourites;

import android.support.v4.app.Fragment;

/** Placeholder: this screen is not part of this code. */
public class MyFavouritesFragment extends Fragment {
}
