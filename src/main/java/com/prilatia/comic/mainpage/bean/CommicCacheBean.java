/*
 * Holds one cached comic detail row: its id, the info text and a schema version.
 */
package com.prilatia.comic.mainpage.bean;

import com.prilatia.comic.base.BaseBean;

/**
 * 漫画详情缓存bean
 *
 */
public class CommicCacheBean extends BaseBean {

    /**
     * ComicCacheBeanTable stamps this on every bean it saves.
     */
    public static final int CURRENT_VERSION = 2;

    private String commic_id;
    private String commic_info;
    /**
     * Starts at 1, the same value that onUpgrade gives rows predating the version column.
     */
    private int version = 1;

    public String getCommic_id() {
        return commic_id;
    }

    public void setCommic_id(String commic_id) {
        this.commic_id = commic_id;
    }

    public String getCommic_info() {
        return commic_info;
    }

    public void setCommic_info(String commic_info) {
        this.commic_info = commic_info;
    }

    public int getVersion() {
        return version;
    }


    public void setVersion(int version) {
        this.version = version;
    }

}
