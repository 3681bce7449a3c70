/*
 * Describes one recharge order: its status code, its token price, its order number and its
 * creation time as text.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * One recharge order (api/recharge/list). pay_status 4 means paid.
 */
public class CurrencyListBean {

    /**
     * Any value other than 4 counts as not paid, including the default 0 of an object that was
     * never filled.
     */
    private int pay_status;
    private int token_price;
    private String orders_no;
    /**
     * Kept as the raw text of the reply and not parsed here.
     */
    private String created_at;

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getToken_price() {
        return token_price;
    }

    public void setToken_price(int token_price) {
        this.token_price = token_price;
    }

    public String getOrders_no() {
        return orders_no;
    }

    public void setOrders_no(String orders_no) {
        this.orders_no = orders_no;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
