package com.talnelor.upet.dto.event;

/**
 * Posted by PetMatchAct after a city is picked; each PetMatchFrag reloads with the new city.
 */
public class PetMatchCityEvent {
}
