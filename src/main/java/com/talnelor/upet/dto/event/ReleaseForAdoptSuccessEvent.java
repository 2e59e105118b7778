/*
 * Has no fields; the event's type alone tells subscribers what happened.
 */
package com.talnelor.upet.dto.event;

public class ReleaseForAdoptSuccessEvent {
}
