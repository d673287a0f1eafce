/*
 * Maps a row of the xUtils table Question to an object, with each field bound to its column.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 试卷题目：题目的id，code和name
 */
@Table(name = "Question")
public class Question implements Serializable {
    /**
     * Stored as set and never generated by the database.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "code")
    private String code;
    @Column(column = "name")
    private String name;
}
