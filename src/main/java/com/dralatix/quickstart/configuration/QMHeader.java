package com.dralatix.quickstart.configuration;

/**
 * A header of a details screen that its menu items may depend on; the screens here have none.
 */
public interface QMHeader {
}
