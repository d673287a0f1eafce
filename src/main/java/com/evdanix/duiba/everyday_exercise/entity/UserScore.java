/*
 * Holds one UserResult in field ppo, exposed as getUserResult and setUserResult.
 */
package com.evdanix.duiba.everyday_exercise.entity;

/**
 * 记录用户积分
 */
public class UserScore {
    private UserResult ppo;

    public UserScore() {
    }

    public UserResult getUserResult() { return ppo; }

    public void setUserResult(UserResult ppo) { this.ppo = ppo; }
}
