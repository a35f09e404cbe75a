/*
 * Holds a profile's code, score, priority, name, phone, company, email and position through plain
 * accessors. The extra methods at the end store into these same fields under other names, so one
 * slot can be reached through two setters and the later call wins.
 */
package com.mirilia.model.contacts;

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

    // The action JSON keys and the nearby_info_default columns under the names the parsers and
    // the nearby screen use: sign, lastfoots, job (level code), school (id), schoolName,
    // schoolBadge (short name), jobName (level text).
    public void setSign(String sign) { setName(sign); }
    /**
     * setSign writes name and setLastFoots writes phone, so getName() returns the sign text and
     * getPhone() returns the lastfoots value.
     */
    public void setLastFoots(String lastFoots) { setPhone(lastFoots); }
    public void setJob(int job) { setPriority(job); }
    /**
     * setSchool(7) writes score, so getScore() and getSchoolId() both return 7. Likewise setJob
     * writes priority, which getPriority and getLevelCode both read back.
     */
    public void setSchool(int school) { setScore(school); }
    public int getSchoolId() { return score; }
    public int getLevelCode() { return priority; }
    /**
     * setSchoolName overwrites email and setSchoolShortName overwrites company, so one profile
     * cannot hold both a school name and an email at once; setLevelText shares position in the
     * same way.
     */
    public void setSchoolName(String schoolName) { setEmail(schoolName); }
    public void setSchoolShortName(String shortName) { setCompany(shortName); }
    public void setLevelText(String levelText) { setPosition(levelText); }
}
