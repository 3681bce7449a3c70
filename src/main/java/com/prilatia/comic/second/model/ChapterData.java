/*
 * Chapter-list reply that carries its own status code beside the list of chapters, instead of
 * using the generic BaseModel envelope.
 */
package com.prilatia.comic.second.model;

import java.util.List;

/**
 * Reply of index.php/api/getchapterlist: {code, data:[ChapterModel]}.
 */
public class ChapterData {

    private int code;
    /**
     * Stays null when the reply has no data key, so check it before iterating.
     */
    private List<ChapterModel> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ChapterModel> getData() {
        return data;
    }

    public void setData(List<ChapterModel> data) {
        this.data = data;
    }
}
