package com.talnelor.upet.dto.event;

/**
 * The adoption list's city or search text changed; receivers read both from AdoptAct.
 */
public class AdoptCityEvent {
}
