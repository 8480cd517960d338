package com.raldenia.common.bean;

import java.util.List;

/**
 * A response that holds one page of a list; SwipeRefreshController pages through it. The
 * defaults describe a list that is not paged (page 1 of 1).
 */
public abstract class ListBean<T> extends BaseBean {

    public abstract List<T> getDataList();

    /**
     * Paged responses override both methods with the server's values.
     */
    public int getCurrPage() {
        return 1;
    }

    public int getTotalPage() {
        return 1;
    }
}
