/*
 * Carries page, size, tpn, search text, status, sort and a filter flag for an invoice list
 * request; the constructor sets the first three and setters adjust the rest.
 */
package com.bellera.app.top.business.models.send_link;

public class InvoiceListReq {
    /**
     * No default and not set by the constructor, so it stays null until setQueryString is called.
     */
    String queryString;
    String status = "";
    /**
     * Defaults to a JSON object string for updatedAt in DESC order; setSort swaps the whole string
     * rather than changing one field.
     */
    String sort = "{\"field\":\"updatedAt\",\"order\":\"DESC\"}";
    boolean isFilter = false;

    int page, size;
    String tpn;

    public InvoiceListReq(int page, int size, String tpn) {
        this.page = page;
        this.size = size;
        this.tpn = tpn;
    }

    public int getPage() {
        return page;
    }

    public String getQueryString() {
        return queryString;
    }

    public int getSize() {
        return size;
    }

    public String getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public String getTpn() {
        return tpn;
    }

    public boolean isFilter() {
        return isFilter;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTpn(String tpn) {
        this.tpn = tpn;
    }
}
