/*
 * Bundles what is shown after a voice call ends: tip texts, the call length as text, the other
 * party, suggested topics for a next chat and the id of the call's log entry. All values are read
 * through getters only, and a nested group is null when the response lacks it.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * The summary of a finished voice call.
 */
public class VoiceInfoDTO {

    private String warning_tips;
    /**
     * Kept as a String, so any use as a number needs parsing first.
     */
    private String call_time;
    private String call_tips;
    private ReceiveInfoDTO receive_info;
    private NextChatDTO next_chat;
    private VoiceCallLogDTO voice_call_log;

    public String getWarning_tips() {
        return warning_tips;
    }

    public String getCall_time() {
        return call_time;
    }

    public String getCall_tips() {
        return call_tips;
    }

    public ReceiveInfoDTO getReceive_info() {
        return receive_info;
    }

    public NextChatDTO getNext_chat() {
        return next_chat;
    }

    public VoiceCallLogDTO getVoice_call_log() {
        return voice_call_log;
    }

    /**
     * The other party: id, nickname, avatar and a voice call level given as text.
     */
    public static class ReceiveInfoDTO {

        private String id;
        private String nickname;
        private String avatar;
        private String voice_call_level;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getVoice_call_level() {
            return voice_call_level;
        }
    }

    /**
     * A heading with a list of tags, each tag holding only its name.
     */
    public static class NextChatDTO {

        private String title;
        private List<TagsDTO> tags;

        public String getTitle() {
            return title;
        }

        public List<TagsDTO> getTags() {
            return tags;
        }

        public static class TagsDTO {

            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Only the id of the log entry.
     */
    public static class VoiceCallLogDTO {

        private String id;

        public String getId() {
            return id;
        }
    }
}
