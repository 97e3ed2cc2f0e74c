/*
 * Plain holder for one price and quantity pair with getters and setters; both integers are stored
 * exactly as given, with no scaling.
 */
package com.mivenix.middleware.model.packet;

/**
 * 一檔成交或委買委賣：價格與數量 (未除以 100 的原始值)
 */
public class Trading_info {

    int price;
    int quantity;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
