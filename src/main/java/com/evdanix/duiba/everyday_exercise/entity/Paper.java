/*
 * Exam-paper row that xUtils stores in the Paper table. AnswerResInfo and PaperByDate carry it,
 * and EveryExtTableDao.delAllEveryExtTable clears the whole table. The id comes from the data
 * rather than being generated, so saving a paper whose id is already stored refers to that same
 * row. Times are kept as raw long values; nothing here formats or checks them.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 试卷表
 */
@Table(name = "Paper")
public class Paper implements Serializable {
    /**
     * With NoAutoIncrement the caller must set a distinct id before saving; papers left at 0 would
     * share one key.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id ;
    @Column(column = "name")
    private String name;
    /**
     * No unit is fixed here; readers and writers must agree on it.
     */
    @Column(column = "startTime")
    private long startTime;
    @Column(column = "duibaGroupId")
    private int duibaGroupId;
    @Column(column = "answerTime")
    private long answerTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuibaGroupId() {
        return duibaGroupId;
    }

    public void setDuibaGroupId(int duibaGroupId) {
        this.duibaGroupId = duibaGroupId;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * Assigns the five fields in order; the name may be null.
     */
    public Paper(int id, String name, long startTime, int duibaGroupId, long answerTime) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.duibaGroupId = duibaGroupId;
        this.answerTime = answerTime;
    }

    /**
     * xUtils needs this no-argument constructor to build rows read back from the table.
     */
    public Paper() {
    }

    @Override
    public String toString() {
        return "Paper{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", startTime=" + startTime +
                ", duibaGroupId=" + duibaGroupId +
                ", answerTime=" + answerTime +
                '}';
    }
}
