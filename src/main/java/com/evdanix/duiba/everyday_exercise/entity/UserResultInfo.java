/*
 * Serializable xUtils row entity for table "UserResultInfo", storing one answer a user gave.
 * userPaperId links it to the paper attempt, titleId and titleType identify the question, the
 * answer text is kept as a String, and isRight is an int flag. The class only holds data: getters,
 * setters, two constructors and toString.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 用户答案
 */
@Table(name = "UserResultInfo")
public class UserResultInfo implements Serializable {
    @Column(column = "id")
    @NoAutoIncrement
    private int id;

    @Column(column = "userPaperId")
    private int userPaperId;
    /**
     * Kept as free text with no format check, so any multi-part answer encoding is up to the code
     * that writes it.
     */
    @Column(column = "answer")
    private String answer;
    @Column(column = "titleId")
    private int titleId;
    @Column(column = "titleType")
    private int titleType;
    @Column(column = "isRight")
    private int isRight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(int userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    /**
     * Leaves the ints at 0 and answer at null.
     */
    public UserResultInfo() {
    }

    /**
     * Parameters follow the field declaration order, which is the same order toString prints.
     */
    public UserResultInfo(int id, int userPaperId, String answer, int titleId, int titleType, int isRight) {
        this.id = id;
        this.userPaperId = userPaperId;
        this.answer = answer;
        this.titleId = titleId;
        this.titleType = titleType;
        this.isRight = isRight;
    }

    @Override
    public String toString() {
        return "UserResultInfo{" +
            "id=" + id +
            ", userPaperId=" + userPaperId +
            ", answer='" + answer + '\'' +
            ", titleId=" + titleId +
            ", titleType=" + titleType +
            ", isRight=" + isRight +
            '}';
    }
}
