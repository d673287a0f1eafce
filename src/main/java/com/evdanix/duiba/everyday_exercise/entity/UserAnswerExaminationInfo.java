/*
 * Serializable row entity that xUtils maps to table "UserAnswerExaminationInfo2", holding an id, a
 * status, a use time, a double score and a group id. The field getPreScore has no accessor here:
 * only the five-argument constructor sets it, and toString prints it.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 用户答题信息
 */
@Table(name = "UserAnswerExaminationInfo2")
public class UserAnswerExaminationInfo implements Serializable {
    @Column(column = "id")
    @NoAutoIncrement
    private int id;

    @Column(column = "status")
    private int status;

    @Column(column = "useTime")
    private int useTime;
    @Column(column = "getPreScore")
    private double getPreScore;
    @Column(column = "duibaGroupId")
    private int duibaGroupId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getDuibaGroupId() {
        return duibaGroupId;
    }

    public void setDuibaGroupId(int duibaGroupId) {
        this.duibaGroupId = duibaGroupId;
    }

    /**
     * Arguments are assigned in field order, and this is the only shown way to set getPreScore.
     */
    public UserAnswerExaminationInfo(int id, int status, int useTime, double getPreScore, int duibaGroupId) {
        this.id = id;
        this.status = status;
        this.useTime = useTime;
        this.getPreScore = getPreScore;
        this.duibaGroupId = duibaGroupId;
    }
    /**
     * Builds an all-zero instance for filling through the setters.
     */
    public UserAnswerExaminationInfo() {
    }

    @Override
    public String toString() {
        return "UserAnswerExaminationInfo{" +
            "id=" + id +
            ", status=" + status +
            ", useTime=" + useTime +
            ", getPreScore=" + getPreScore +
            ", duibaGroupId=" + duibaGroupId +
            '}';
    }
}
