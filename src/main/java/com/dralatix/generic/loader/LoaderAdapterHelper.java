package com.dralatix.generic.loader;

/**
 * Holds the adapter that a list loader fills with the data D it loads.
 */
public interface LoaderAdapterHelper<A, D> {

	void setAdapter(A adapter);

	A getAdapter();
}
