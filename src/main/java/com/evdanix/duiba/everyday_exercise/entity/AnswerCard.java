/*
 * Answer-sheet entry that xUtils maps to the AnswerCard table, with four int columns and plain
 * accessors. The class holds no logic; callers fill it through the four-argument constructor or
 * the setters, and it implements Serializable so it can be passed whole.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 答题卡实体类
 */

@Table(name = "AnswerCard")
public class AnswerCard implements Serializable {
    /**
     * The column named id is what xUtils uses as the row key, since no other field is marked.
     */
    @Column(column = "id")
    private int id;
    @Column(column = "states")
    private int states;
    @Column(column = "aid")
    private int aid;
    @Column(column = "ttype")
    private int ttype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getTtype() {
        return ttype;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public AnswerCard(int id, int states, int aid, int ttype) {
        this.id = id;
        this.states = states;
        this.aid = aid;
        this.ttype = ttype;
    }

    /**
     * xUtils needs this no-argument constructor to build rows read back from the table.
     */
    public AnswerCard(){
    }

    @Override
    public String toString() {
        return "AnswerCard{" +
                "id=" + id +
                ", states=" + states +
                ", aid=" + aid +
                ", ttype=" + ttype +
                '}';
    }
}
