package com.talnelor.upet.dto.event;

/**
 * Asks the main screen to recount the chat messages not yet read.
 */
public class ChatTotalUnreadCountEvent {
}
