/*
 * Types the DataBean payload as a map from string keys to lists of FilterButtonBean.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.DataBean;

import java.util.HashMap;
import java.util.List;

public class FilterButtonMapBean extends DataBean<HashMap<String, List<FilterButtonBean>>> {

}
