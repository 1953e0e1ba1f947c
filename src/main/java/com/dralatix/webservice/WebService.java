package com.dralatix.webservice;

import com.dralatix.webservice.module.WebServiceModuleInterface;

/**
 * Sends a module's request for a method type and reports the reply to a callback. The flag is
 * the module's to set; the service does not read it.
 */
public interface WebService {

	void requestAsynchronously(int methodType, WebServiceModuleInterface module, boolean isUpdate);

	void requestSyncrhonously(int methodType, WebServiceModuleInterface module, boolean isUpdate);
}
