/*
 * Describes a POST request for the metro line list, keyed by a public city id field.
 */
package com.raldenia.houser.api;

import com.raldenia.common.api.AbstractApi;

public class SubwayApi extends FinderApi {
	public int cityId;

	@Override
	protected String getPath() {
		return "/sra/metro/list";
	}


	@Override
	public AbstractApi.Method requestMethod() {
		return AbstractApi.Method.POST;
	}
}
