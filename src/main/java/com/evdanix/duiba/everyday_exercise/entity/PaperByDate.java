/*
 * Holds the paper data for one calendar date: the paper, its questions and the user's answers to
 * it. Each field is null until set.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import java.util.List;

/**
 * 通过日历获取对应日期的试卷信息
 */
public class PaperByDate {
    //试卷对象
    private Paper paper;
    //试卷题目id，code，name集合
    private List<Question> titles;
    //用户在这张试卷上的答题情况
    private List<UserResultInfo> upas;

    public PaperByDate() {
    }

    public Paper getPaper() {
        return paper;
    }

    public void setPaper(Paper paper) {
        this.paper = paper;
    }

    public List<Question> getTitles() {
        return titles;
    }

    public void setTitles(List<Question> titles) {
        this.titles = titles;
    }

    public List<UserResultInfo> getUpas() {
        return upas;
    }

    public void setUpas(List<UserResultInfo> upas) {
        this.upas = upas;
    }
}
