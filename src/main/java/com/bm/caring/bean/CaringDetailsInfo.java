/*
 * A read-only holder of one order's detail, filled from the reply and exposed only through
 * getters.
 */
package com.bm.caring.bean;

import java.util.List;

/**
 * Reply of "/front/raise/order/detail": one raise order, with its applicant, the relation to the patient, the
 * amount asked for, the proof images and the applicant's explanation.
 */
public class CaringDetailsInfo {
    private String applyName;
    private String forApply;
    private String patientName;
    /**
     * An int, so only whole amounts are held.
     */
    private int money;
    /**
     * One string per proof image; null if the reply carried no list.
     */
    private List<String> imageList;
    /**
     * The applicant's free text, returned as received.
     */
    private String applyContent;

    public String getApplyName() {
        return applyName;
    }

    public String getForApply() {
        return forApply;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getMoney() {
        return money;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getApplyContent() {
        return applyContent;
    }
}
