package com.talnelor.upet.dto.event;

/**
 * The adoption filters chosen in AdoptConditionsScreenDialog, "age,sex,health" ("" for none).
 */
public class AdoptFilterEvent {

    public String filter;

    public AdoptFilterEvent(String filter) {
        this.filter = filter;
    }
}
