/*
 * Gson fills these fields from the reminder JSON; a null remindContent makes RemindLoader report
 * no reminder.
 */
package com.elnoren.reminder.bean;

/**
 * A reminder the user set.
 */
public class RemindBean {
    private String remindContent;
    private long creatTime;

    public String getRemindContent() {
        return remindContent;
    }

    public long getCreatTime() {
        return creatTime;
    }
}
