/*
 * Serializable ranking-list entry holding a player's name, picture address, vip flag, duel count
 * and id. It has no table mapping, so it is only passed around in memory. Its getUsername looks up
 * a name from the id when none is stored.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import android.text.TextUtils;

import com.evdanix.duiba.kjb_lib.util.ThemeUtils;

import java.io.Serializable;

/**
 * 每日一练排位赛
 */
public class EveryPraticeCallWarList implements Serializable{
    /**
     * Leaves every field at its default, so username and pic_url start as null.
     */
    public EveryPraticeCallWarList() {
    }

    private String username;
    private String pic_url; //头像地址
    private int vip;
    private int duelNum;
    private int id;

    @Override
    public String toString() {
        return "EveryPraticeCallWarList{" +
                "username='" + username + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", vip=" + vip +
                ", duelNum=" + duelNum +
                ", id=" + id +
                '}';
    }

    public EveryPraticeCallWarList(String username, String pic_url, int vip, int duelNum, int id) {
        this.username = username;
        this.pic_url = pic_url;
        this.vip = vip;
        this.duelNum = duelNum;
        this.id = id;
    }

    /**
     * For a null or "" name with a non-zero id it returns ThemeUtils.getNameById(id). With id 0 it
     * returns the stored value itself, so callers can still get null or "".
     * EveryPraticeCallWarFirst.getDuName returns fixed text in that case instead.
     */
    public String getUsername() {
        if(TextUtils.isEmpty(username)){
            if(getId()!=0){
                return ThemeUtils.getNameById(getId());
            }
            return username;
        }else {
            return username;
        }
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getDuelNum() {
        return duelNum;
    }

    public void setDuelNum(int duelNum) {
        this.duelNum = duelNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
