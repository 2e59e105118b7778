/*
 * Adoption application body with eleven string fields, filled only through setters and never read
 * back. Even age and income are sent as string codes.
 */
package com.talnelor.upet.dto.request.home;

/**
 * An application to adopt; the codes are listed on ApplyForAdoptAct's fields.
 */
public class ApplyForAdoptRequestDTO {

    /**
     * Personal answers: gender, age, work, job, experience and marriage.
     */
    private String gender;
    private String age;
    private String work;
    private String job;
    private String experience;
    private String marriage;
    /**
     * Living situation: housing, aborigines and income.
     */
    private String house;
    private String aborigines;
    private String income;
    /**
     * region is not one of the coded answers; the field below it holds the applicant's free text.
     */
    private String region;
    private String remark;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setAborigines(String aborigines) {
        this.aborigines = aborigines;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
