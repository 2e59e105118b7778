package com.talnelor.upet.dto.event;

/**
 * Asks the main screen to switch to the bottom tab at position.
 */
public class ChoosePositionEvent {

    private int position;

    public ChoosePositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
