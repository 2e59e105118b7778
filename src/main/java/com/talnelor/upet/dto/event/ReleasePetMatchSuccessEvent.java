package com.talnelor.upet.dto.event;

/**
 * Posted by ReleasePetMatchAct once the server has taken a new breeding post.
 */
public class ReleasePetMatchSuccessEvent {
}
