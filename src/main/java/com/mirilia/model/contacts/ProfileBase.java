package com.mirilia.model.contacts;

/**
 * Core profile fields, also inherited by ProfileExtra. int fields default to 0 and Strings to null
 * until set. Setters store values as given, with no trimming or format checks on phone or email.
 */
public class ProfileBase {
    private int code;
    private int score;
    private String name;
    private String phone;
    private String company;
    private String email;
    private int priority;
    private String position;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public int getScore() {
        return score;
    }

    public int getPriority() {
        return priority;
    }
}
