/*
 * Serializable profile details for a contact, with age as an int and nickname, bio, hobby, school,
 * company, hometown, gender and birthday as strings. Each getter returns exactly what its setter
 * stored.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

public class ContactProfileDetail implements Serializable {

    /**
     * Age defaults to 0 and accepts any int, including negatives, and is not linked to birthday,
     * so the two can disagree.
     */
    private int age;
    private String nickname;
    private String bio;
    private String hobby;
    private String school;
    private String company;
    private String hometown;
    /**
     * Gender and birthday are free text with no enforced format, so whatever encoding a setter
     * receives is what the getter returns.
     */
    private String gender;
    private String birthday;

    public String getNickname() {
        return nickname;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getAge() {
        return age;
    }

}
