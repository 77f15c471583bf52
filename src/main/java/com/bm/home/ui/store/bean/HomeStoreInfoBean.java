/*
 * Holds a name and a grab quantity, read through getters; it has no setters.
 */
package com.bm.home.ui.store.bean;

public class HomeStoreInfoBean {

    private String name;
    private double grabQuantity;

    public String getName() {
        return name;
    }

    public double getGrabQuantity() {
        return grabQuantity;
    }
}
