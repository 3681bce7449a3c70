/*
 * Serializable holder for three recommendation lists: hot, new and total.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverBean implements Serializable {

    /**
     * The arguments come in the order hot, total, newlist, which differs from the field order; the
     * lists are stored as given, not copied.
     */
    public DiscoverBean(List<DiscoverHotlist> hot, List<DiscoverTotalList> total, List<DiscoverNew> newlist) {
        this.hot = hot;
        this.newlist = newlist;
        this.total = total;
    }

    public DiscoverBean() {
    }

    @Override
    public String toString() {
        return "DiscoverBean{" +
                "hot=" + hot +
                ", newlist=" + newlist +
                ", total=" + total +
                '}';
    }

    /**
     * Package-private, so classes in the same package can read and replace these lists directly.
     */
    List<DiscoverHotlist> hot;
    List<DiscoverNew> newlist;
    List<DiscoverTotalList> total;

    public List<DiscoverHotlist> getHot() {
        return hot;
    }

    public void setHot(List<DiscoverHotlist> hot) {
        this.hot = hot;
    }

    public List<DiscoverNew> getNewlist() {
        return newlist;
    }

    public void setNewlist(List<DiscoverNew> newlist) {
        this.newlist = newlist;
    }

    public List<DiscoverTotalList> getTotal() {
        return total;
    }

    public void setTotal(List<DiscoverTotalList> total) {
        this.total = total;
    }


}
