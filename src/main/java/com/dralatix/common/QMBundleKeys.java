package com.dralatix.common;

/**
 * Keys of the bundles that screens and requests hand on.
 */
public interface QMBundleKeys {
	String WEBSERVICE_REQUEST_BUNDLE_URL = "webServiceRequestUrl";
	String WEBSERVICE_REQUEST_BUNDLE_METHOD = "webServiceRequestMethod";
	String WEBSERVICE_REQUEST_BUNDLE_METHOD_ID = "webServiceRequestMethodId";
	String WEBSERVICE_REQUEST_BUNDLE_REQUEST = "webServiceRequestRequest";
	String WEBSERVICE_REQUEST_BUNDLE_PARAMS = "webServiceRequestParams";
	String FRAGMENT_SHOW_SECTION_HEADER = "fragmentShowSectionHeader";
	String APPLICATION_START_REQUEST_FOR_LOGIN = "applicationStartRequestForLogin";
	/**
	 * The index of the component that a screen belongs to.
	 */
	String COMPONENT_INDEX = "componentIndex";
}
