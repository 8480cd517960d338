/*
 * Describes a POST request to the agency-detail path, with the agency id and a latitude and
 * longitude pair held in public fields that callers assign directly.
 */
package com.raldenia.houser.api;

import com.raldenia.common.api.AbstractApi;

public class StoreDetailApi extends FinderApi {
	public int agencyId;
	public double latitude;
	public double longitude;

	@Override
	protected String getPath() {
		return "/sra/brokerAgency/agencyDetail";
	}


	@Override
	public AbstractApi.Method requestMethod() {
		return AbstractApi.Method.POST;
	}
}
