package com.talnelor.upet.dto.event;

/**
 * Posted when a star match has found someone; VoiceMatchAct then closes.
 */
public class StarMatchFinishEvent {
}
