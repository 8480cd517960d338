/*
 * Declares a POST request that updates account info. Every field is an object that starts as null,
 * so a field that was never set can be told apart from a real 0 or an empty value.
 */
package com.raldenia.houser.api;

public class MyInfoModifyApi extends FinderApi {

    @Override
    protected String getPath() {
        return "/sra/account/updateMessage";
    }

    @Override
    public Method requestMethod() {
        return Method.POST;
    }

    public String clientName = null; // 客户姓名
    /**
     * Number fields such as sex, educLevel and profession are boxed Integers for the same reason.
     */
    public Integer sex = null; // 性别
    public Integer cityId = null; // 城市id
    public String cityName = null; // 城市名称
    public Integer areaId = null; // 区域id
    public String areaName = null; // 区域名称
    public String eMail = null; // 邮箱地址
    public String birthday = null; // 生日
    public Integer educLevel = null; // 学历
    public Integer profession = null; // 职业
    public Integer intentionalCityId = null; // 置业意向城市
    public String intentionalCityName = null; // 置业意向城市名称
    public Integer intentionalAreaId = null; // 置业意向区域
    public String intentionalAreaName = null; // 置业意向区域名称
}
