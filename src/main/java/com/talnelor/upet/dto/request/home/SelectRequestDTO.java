package com.talnelor.upet.dto.request.home;

import java.util.List;

public class SelectRequestDTO {

    private FilterDatasDTO filter_datas;

    public void setFilter_datas(FilterDatasDTO filter_datas) {
        this.filter_datas = filter_datas;
    }

    /**
     * The meet bell filter: gender (male, female or all) and the age range as [start, end].
     */
    public static class FilterDatasDTO {

        private String gender;
        private List<Integer> age;

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAge(List<Integer> age) {
            this.age = age;
        }
    }
}
