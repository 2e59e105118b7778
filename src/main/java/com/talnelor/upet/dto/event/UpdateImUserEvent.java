package com.talnelor.upet.dto.event;

/**
 * Tells the conversation list that a chat user's profile changed.
 */
public class UpdateImUserEvent {
}
