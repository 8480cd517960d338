/*
 * Declares a POST request for the broker list of one agency, chosen by agencyId.
 */
package com.raldenia.houser.api;

public class AgentListApi extends FinderApi {

  @Override
  protected String getPath() {
    return "/sra/brokerAgency/brokerList";
  }

  @Override
  public Method requestMethod() {
    return Method.POST;
  }

  // 经纪机构ID
  public int agencyId;
}
