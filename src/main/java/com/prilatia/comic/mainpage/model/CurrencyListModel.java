package com.prilatia.comic.mainpage.model;

/**
 * A recharge package (api/goods/list): coins, price shown after "¥ ", and the item id to buy.
 */
public class CurrencyListModel {

    private int token_price;
    private String price;
    private String item_id;

    public int getToken_price() {
        return token_price;
    }

    public void setToken_price(int token_price) {
        this.token_price = token_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
