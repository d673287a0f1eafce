/*
 * Groups one practice result: the overall answer record, the per-question results, the paper and
 * its question list. It stores only references, and every field stays null until its setter is
 * called.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import java.util.List;

/**
 * 练习结果封装类
 */
public class AnswerResInfo {
    //总体结果实体类
    private UserAnswerExaminationInfo up;
    //对应每道题的结果集合
    private List<UserResultInfo> upas;
    //考试实体类
    private Paper paper;
    //题目的code和name集合
    private List<Question> titles;

    public AnswerResInfo() {
    }

    public UserAnswerExaminationInfo getUp() {
        return up;
    }

    public void setUp(UserAnswerExaminationInfo up) {
        this.up = up;
    }

    public List<UserResultInfo> getUpas() {
        return upas;
    }

    public void setUpas(List<UserResultInfo> upas) {
        this.upas = upas;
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
}
