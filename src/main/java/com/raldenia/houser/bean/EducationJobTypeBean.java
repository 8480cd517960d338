/*
 * Wraps a Data payload on top of BaseBean. Data holds two lists of the same caller-chosen type T,
 * one for education levels and one for profession types, so one class can carry whichever item
 * type the caller supplies.
 */
package com.raldenia.houser.bean;

import com.raldenia.common.bean.BaseBean;

import java.util.List;

/**
 * 教育程度和职业类型数据
 */
public class EducationJobTypeBean<T> extends BaseBean {
    private Data<T> data;

    public Data<T> getData() {
        return data;
    }

    public void setData(Data<T> data) {
        this.data = data;
    }

    /**
     * The lists are public and also have accessors, so both routes read and write the same values.
     */
    public static class Data<T> {
        public List<T> educationLevel;
        public List<T> professionType;

        public List<T> getEducationLevel() {
            return educationLevel;
        }

        public void setEducationLevel(List<T> educationLevel) {
            this.educationLevel = educationLevel;
        }

        public List<T> getProfessionType() {
            return professionType;
        }

        public void setProfessionType(List<T> professionType) {
            this.professionType = professionType;
        }
    }
}
