/*
 * Holds one order string, read and written through a plain getter and setter.
 */
package com.bm.frame.common.pay;

public class AliInfoBean {

    private String  order_str;

    public String getOrder_str() {
        return order_str;
    }

    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }

}
