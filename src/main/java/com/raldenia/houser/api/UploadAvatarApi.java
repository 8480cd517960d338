/*
 * Describes a POST request to the account avatar-update path, with the image held as a File in the
 * public avatar field.
 */
package com.raldenia.houser.api;

import com.raldenia.common.api.AbstractApi;

import java.io.File;

public class UploadAvatarApi extends FinderApi {

	public File avatar;

	@Override
	protected String getPath() {
		return "/sra/account/updateAvatar";
	}


	@Override
	public AbstractApi.Method requestMethod() {
		return AbstractApi.Method.POST;
	}
}
