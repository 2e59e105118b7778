/*
 * Holds one page of a paged list and where it sits; BasePageDTOTag and BasePageDTOTagList extend
 * it with tag data.
 */
package com.talnelor.upet.dto.base;

import java.util.List;

/**
 * One page of a paged list: {"list":[...],"currentPage":1,"totalPage":3}.
 */
public class BasePageDTO<T> {

    private List<T> list;
    /**
     * With totalPage this shows whether more pages remain; for example, currentPage 3 of totalPage
     * 3 is the last.
     */
    private int currentPage;
    private int totalPage;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
