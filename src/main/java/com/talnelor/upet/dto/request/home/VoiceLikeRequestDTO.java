/*
 * Pairs a voice call id with the id of the user receiving the like; it has setters only and is
 * never read back here.
 */
package com.talnelor.upet.dto.request.home;

public class VoiceLikeRequestDTO {

    private String voice_call_id;
    private String receive_id;

    public void setVoice_call_id(String voice_call_id) {
        this.voice_call_id = voice_call_id;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }
}
