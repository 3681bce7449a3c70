/*
 * Holds one comic's click tallies as a mutable bean whose no-argument constructor and
 * getter/setter pairs let a table mapper fill it field by field.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * Row of the local click-count table (AnalysisClickCountTable).
 */
public class AnalysisClickComicCount {

    /**
     * The comic id is kept as text, unlike the int ids in other beans of this package.
     */
    private String commic_id;
    /**
     * Both counters start at 0 until a setter is called.
     */
    private int num;
    private int hit;

    public String getCommic_id() {
        return commic_id;
    }

    public void setCommic_id(String commic_id) {
        this.commic_id = commic_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }
}
