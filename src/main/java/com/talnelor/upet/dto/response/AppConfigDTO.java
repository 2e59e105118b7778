/*
 * Models the app-wide configuration as lists and nested groups: share targets, report reasons,
 * adoption conditions, notification options, topic visibility choices, tag input settings and
 * voice call texts. Every getter returns the stored object itself, with no copy, default or null
 * check. Only adoption-condition and notification-option entries have setters. Those setters hold
 * selection state, so they change the entries in place, and every holder of the same config
 * instance sees the change.
 */
package com.talnelor.upet.dto.response;

import java.util.List;

/**
 * The app config loaded at launch (WelcomeAct) and kept in Global.
 */
public class AppConfigDTO {
    /**
     * Both share lists use SharePlatformDTO, so an entry from either list can go through the same
     * handling code.
     */
    private List<SharePlatformDTO> share_platform;
    private List<SharePlatformDTO> share_platform_image;
    /**
     * Report reasons for content and for voice calls are separate lists of separate types,
     * although both types hold only an id and a name.
     */
    private List<ReportContentDTO> report_content;
    private List<VoiceReportContentDTO> voice_report_content;
    /**
     * The adoption conditions and notification options below are the only mutable entries.
     * Changing them through the getters alters the shared config rather than a copy.
     */
    private List<AdoptConditionDTO> adopt_condition;
    private List<NotificationSettingListDTO> notification_setting_list;
    /**
     * The topic visibility choices, each an id with a display name.
     */
    private List<TopicPermsDTO> topic_perms;
    private TopicTagConfigDTO topic_tag_config;
    private VoiceCallRulesDTO voice_call_rules;
    private VoiceCallStandardDTO voice_call_standard;

    public List<SharePlatformDTO> getShare_platform() {
        return share_platform;
    }

    public List<SharePlatformDTO> getShare_platform_image() {
        return share_platform_image;
    }

    public List<ReportContentDTO> getReport_content() {
        return report_content;
    }

    public List<VoiceReportContentDTO> getVoice_report_content() {
        return voice_report_content;
    }

    public List<AdoptConditionDTO> getAdopt_condition() {
        return adopt_condition;
    }

    public List<NotificationSettingListDTO> getNotification_setting_list() {
        return notification_setting_list;
    }

    public List<TopicPermsDTO> getTopic_perms() {
        return topic_perms;
    }

    public TopicTagConfigDTO getTopic_tag_config() {
        return topic_tag_config;
    }

    public VoiceCallRulesDTO getVoice_call_rules() {
        return voice_call_rules;
    }

    public VoiceCallStandardDTO getVoice_call_standard() {
        return voice_call_standard;
    }

    /**
     * A share target of share_platform or share_platform_image.
     */
    public static class SharePlatformDTO {
        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class ReportContentDTO {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class VoiceReportContentDTO {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * An adoption condition. other is "1" for the free-text condition; other_content (its typed
     * text) and choose are screen state, not sent by the server.
     */
    public static class AdoptConditionDTO {
        /**
         * text is read-only. other, when "1", marks the entry whose typed text goes into
         * other_content.
         */
        private String text;
        private String other;
        private String other_content;
        private boolean choose;

        public String getText() {
            return text;
        }

        public String getOther() {
            return other;
        }

        public String getOther_content() {
            return other_content;
        }

        /**
         * setOther_content and setChoose write into the config entry itself. A value left here is
         * still present the next time a screen reads the same list from this instance.
         */
        public void setOther_content(String other_content) {
            this.other_content = other_content;
        }

        /**
         * choose is a boolean field, so it starts as false, and every condition begins unchosen
         * until setChoose(true) is called.
         */
        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }

    /**
     * choose is screen state, not sent by the server.
     */
    public static class NotificationSettingListDTO {
        private String id;
        private String name;
        private boolean choose;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Like the adoption conditions, each option starts as false and keeps whatever setChoose
         * last wrote on this shared instance.
         */
        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }

    public static class TopicPermsDTO {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * max_count is a number in a string.
     */
    public static class TopicTagConfigDTO {
        private String placeholder;
        private String tips;
        /**
         * A caller needing the limit must parse max_count. A missing or non-numeric value fails at
         * that parse, not here.
         */
        private String max_count;

        public String getPlaceholder() {
            return placeholder;
        }

        public String getTips() {
            return tips;
        }

        public String getMax_count() {
            return max_count;
        }
    }

    /**
     * A title and its rule lines.
     */
    public static class VoiceCallRulesDTO {
        private String title;
        /**
         * The rule lines come back in the stored order as plain strings, and the same list object
         * is returned on every call.
         */
        private List<String> list;

        public String getTitle() {
            return title;
        }

        public List<String> getList() {
            return list;
        }
    }

    public static class VoiceCallStandardDTO {
        private String title;
        /**
         * The class holds two alternative texts and does not choose between content_male and
         * content_female; the caller picks one.
         */
        private String content_male;
        private String content_female;

        public String getTitle() {
            return title;
        }

        public String getContent_male() {
            return content_male;
        }

        public String getContent_female() {
            return content_female;
        }
    }
}
