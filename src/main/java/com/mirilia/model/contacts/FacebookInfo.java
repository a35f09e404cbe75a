/*
 * Holds the work, school, likes and email taken from a Facebook profile, and converts between this
 * object and org.json objects. toFacebookInfo reads the JSON keys into ContactProfileDetail,
 * NameDetail and NameParts setters, and toJSONObject writes the same getters back under the same
 * keys. A round trip keeps values only while both methods keep that key-to-field pairing. The
 * object is serializable.
 */
package com.mirilia.model.contacts;

import com.mirilia.utils.JsonRequestUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private ContactProfileDetail work;
    private NameDetail school;
    /**
     * Starts as an empty list; toJSONObject leaves out "likes" only when this is null, so an empty
     * list becomes an empty array.
     */
    private List<NameParts> LikeList = new ArrayList<NameParts>();
    private String email;

    public FacebookInfo() {
        super();
    }

    /**
     * Stores the given references as they are, and email stays null until setEmail is called.
     */
    public FacebookInfo(ContactProfileDetail work, NameDetail school, List<NameParts> likeList) {
        super();
        this.work = work;
        this.school = school;
        LikeList = likeList;
    }

    /**
     * json --> object
     */
    public static FacebookInfo toFacebookInfo(JSONObject fbInfo) {
        FacebookInfo faceachebookInfo = null;
        NameDetail name = null;
        ContactProfileDetail profiledetal = null;
        List<NameParts> LikeList = new ArrayList<NameParts>();

        if (fbInfo != null) {
            try {
                //工作信息
                if (JsonRequestUtils.hasValue(fbInfo, "work")){
                    // Keys map to setters as follows: employerId to nickname, employerName to
                    // birthday, locationId to gender, locationName to hometown, positionId to
                    // company, positionName to school, start_date to hobby, end_date to bio and
                    // hide to age. toJSONObject relies on this exact pairing.
                    JSONObject work = fbInfo.getJSONObject("work");
                    if (work != null) {
                        profiledetal = new ContactProfileDetail();
                        if (JsonRequestUtils.hasValue(work, "employerId")){
                            profiledetal.setNickname(work.getString("employerId"));
                        }
                        if (JsonRequestUtils.hasValue(work, "employerName")){
                            profiledetal.setBirthday(work.getString("employerName"));
                        }
                        if (JsonRequestUtils.hasValue(work, "locationId")){
                            profiledetal.setGender(work.getString("locationId"));
                        }
                        if (JsonRequestUtils.hasValue(work, "locationName")){
                            profiledetal.setHometown(work.getString("locationName"));
                        }
                        if (JsonRequestUtils.hasValue(work, "positionId")){
                            profiledetal.setCompany(work.getString("positionId"));
                        }
                        if (JsonRequestUtils.hasValue(work, "positionName")){
                            profiledetal.setSchool(work.getString("positionName"));
                        }
                        if (JsonRequestUtils.hasValue(work, "start_date")){
                            profiledetal.setHobby(work.getString("start_date"));
                        }
                        if (JsonRequestUtils.hasValue(work, "end_date")){
                            profiledetal.setBio(work.getString("end_date"));
                        }
                        if (JsonRequestUtils.hasValue(work, "hide")){
                            // getInt throws when "hide" is not numeric; the outer catch then makes
                            // the whole result null.
                            profiledetal.setAge(work.getInt("hide"));
                        }
                    }
                }

                //学校信息
                if (JsonRequestUtils.hasValue(fbInfo, "school")){
                    JSONObject school = fbInfo.getJSONObject("school");
                    if (school != null) {
                        // Keys map as follows: id to prefix, name to givenName, type to
                        // familyName, year to suffix and hide to position, mirroring the school
                        // block of toJSONObject.
                        name = new NameDetail();
                        if (JsonRequestUtils.hasValue(school, "id")){
                            name.setPrefix(school.getString("id"));
                        }
                        if (JsonRequestUtils.hasValue(school, "name")){
                            name.setGivenName(school.getString("name"));
                        }
                        if (JsonRequestUtils.hasValue(school, "type")){
                            name.setFamilyName(school.getString("type"));
                        }
                        if (JsonRequestUtils.hasValue(school, "year")){
                            name.setSuffix(school.getString("year"));
                        }
                        if (JsonRequestUtils.hasValue(school, "hide")){
                            name.setPosition(school.getInt("hide"));
                        }
                    }
                }

                //喜欢
                if (JsonRequestUtils.hasValue(fbInfo, "likes")){
                    JSONArray likeList = fbInfo.getJSONArray("likes");
                    if (likeList != null) {
                        // When "likes" is missing, the list made at the top is kept, so the built
                        // object always has a non-null, possibly empty, like list.
                        LikeList = new ArrayList<NameParts>();
                        JSONObject item = null;
                        NameParts nameParts = null;
                        for (int i = 0; i < likeList.length(); i++) {
                            // Every element must be a JSON object; anything else fails the cast,
                            // and the catch then makes the method return null.
                            item = (JSONObject) likeList.opt(i);
                            nameParts = new NameParts();
                            // id goes to firstName, name to middleName and created_time to
                            // lastName; an item is added even when none of those keys is present.
                            if (JsonRequestUtils.hasValue(item, "id")){
                                nameParts.setFirstName(item.getString("id"));
                            }
                            if (JsonRequestUtils.hasValue(item, "name")){
                                nameParts.setMiddleName(item.getString("name"));
                            }
                            if (JsonRequestUtils.hasValue(item, "created_time")){
                                nameParts.setLastName(item.getString("created_time"));
                            }
                            LikeList.add(nameParts);
                        }
                    }
                }

                // Reached only when work, school and likes all parsed without throwing.
                faceachebookInfo = new FacebookInfo(profiledetal, name, LikeList);

                if (JsonRequestUtils.hasValue(fbInfo, "email")){
                    faceachebookInfo.setEmail(fbInfo.getString("email"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return faceachebookInfo;
    }

    public String getEmail() {
        return email;
    }
    public List<NameParts> getLikeList() {
        return LikeList;
    }


    public NameDetail getSchool() {
        return school;
    }
    public ContactProfileDetail getWork() {
        return work;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setLikeList(List<NameParts> likeList) {
        LikeList = likeList;
    }
    public void setSchool(NameDetail school) {
        this.school = school;
    }
    public void setWork(ContactProfileDetail work) {
        this.work = work;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * object --> JsonObject
     */
    public JSONObject toJSONObject() {
        JSONObject jsonFacebookInfo = new JSONObject();
        JSONObject jwork = null;
        JSONObject jschool = null;
        JSONArray jlike = null;
        try {
            if (this.work != null) {
                jwork = new JSONObject();
                jwork.put("employerId", this.work.getNickname());
                jwork.put("employerName", this.work.getBirthday());
                jwork.put("locationId", this.work.getGender());
                jwork.put("locationName", this.work.getHometown());
                jwork.put("positionId", this.work.getCompany());
                jwork.put("positionName", this.work.getSchool());
                jwork.put("start_date", this.work.getHobby());
                jwork.put("end_date", this.work.getBio());
                jwork.put("hide", this.work.getAge());

                jsonFacebookInfo.put("work", jwork);
            }

            if (this.school != null) {
                jschool = new JSONObject();
                jschool.put("id", this.school.getPrefix());
                jschool.put("name", this.school.getGivenName());
                jschool.put("type", this.school.getFamilyName());
                jschool.put("year", this.school.getSuffix());
                jschool.put("hide", this.school.getPosition());

                jsonFacebookInfo.put("school", jschool);
            }

            if (this.LikeList != null) {
                jlike = new JSONArray();
                JSONObject jnames = null;
                NameParts nameParts;
                // Because "likes" is attached only after this loop ends, a failure on any element
                // leaves the array out entirely and also skips email.
                for (int i = 0; i < this.LikeList.size(); i++) {
                    nameParts = this.LikeList.get(i);
                    jnames = new JSONObject();
                    jnames.put("id", nameParts.getFirstName());
                    jnames.put("name", nameParts.getMiddleName());
                    jnames.put("created_time", nameParts.getLastName());
                    jlike.put(jnames);
                }

                jsonFacebookInfo.put("likes", jlike);
            }


            jsonFacebookInfo.put("email", this.email);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonFacebookInfo;
    }

}
