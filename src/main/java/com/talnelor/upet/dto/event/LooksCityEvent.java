package com.talnelor.upet.dto.event;

/**
 * The looks list's city or search text changed; receivers read both from LooksAct.
 */
public class LooksCityEvent {
}
