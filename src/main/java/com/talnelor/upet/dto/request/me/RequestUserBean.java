/*
 * Collects optional profile and setting changes for the signed-in user, each as a string. A caller
 * sets only what changed and leaves the rest null. With no getters, the class is write-only from
 * the app's side.
 */
package com.talnelor.upet.dto.request.me;

/**
 * A PATCH of the signed-in user: only the fields set are sent (null fields are left out of the JSON).
 * introduction is the comma-joined ids of the user's tags; datas is a JSON string of the survey answers.
 */
public class RequestUserBean {

    private String nickname;
    private String avatar;
    private String home_background;
    private String introduction;
    private String gender;
    private String birthday;
    /**
     * is_survey and datas travel together. Because datas is a String, a caller must serialize a
     * RequestUserBeanDatas itself before setting it; the bean cannot be passed directly.
     */
    private String is_survey;
    private String datas;
    /**
     * The notification, message and recommendation switches below are strings as well. This class
     * fixes no on/off encoding, so each holds whatever value the caller passes.
     */
    private String notification_setting;
    private String message_vibrate;
    private String message_voice;
    private String display_message_detail;
    private String is_recommand_service;
    private String is_recommand_ad;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHome_background(String home_background) {
        this.home_background = home_background;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIs_survey(String is_survey) {
        this.is_survey = is_survey;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public void setNotification_setting(String notification_setting) {
        this.notification_setting = notification_setting;
    }

    public void setMessage_vibrate(String message_vibrate) {
        this.message_vibrate = message_vibrate;
    }

    public void setMessage_voice(String message_voice) {
        this.message_voice = message_voice;
    }

    public void setDisplay_message_detail(String display_message_detail) {
        this.display_message_detail = display_message_detail;
    }

    public void setIs_recommand_service(String is_recommand_service) {
        this.is_recommand_service = is_recommand_service;
    }

    public void setIs_recommand_ad(String is_recommand_ad) {
        this.is_recommand_ad = is_recommand_ad;
    }
}
