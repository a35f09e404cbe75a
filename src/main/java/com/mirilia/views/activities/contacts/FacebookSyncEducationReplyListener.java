/*
 * Receives the Graph reply for the education request and turns each entry into a NameDetail:
 * school id into prefix, school name into given name, type into family name and year name into
 * suffix. It first reads the reply as nested Java lists and maps; if any cast or lookup throws, it
 * rebuilds the list by reading the same key as JSON. Results go into the activity's educationList
 * and school, and the outcome is posted to the handler: 2 when at least one entry was read or the
 * user cancelled, and 3 on error, parse failure or an empty list.
 */
package com.mirilia.views.activities.contacts;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mirilia.model.contacts.NameDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class FacebookSyncEducationReplyListener implements PlatformActionListener {
    final FacebookSyncEducationSchoolClickListener clickListener;

    FacebookSyncEducationReplyListener(FacebookSyncEducationSchoolClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // A cancel posts 2, the success code, so the activity finishes and returns its current
        // school.
        clickListener.activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashmap) {
        // The cast below succeeds only when get returns an ArrayList; any other type throws and
        // sends control to the JSON branch.
        JSONObject jsonobject = new JSONObject(hashmap);
        try {
            if(jsonobject.has("education")){
                ArrayList arraylist = (ArrayList)jsonobject.get("education");
                if(arraylist != null){
                    // Replaced on each reply, so entries from an earlier fetch are dropped.
                    clickListener.activity.educationList = new ArrayList();
                    for (int j = 0; j < arraylist.size(); j++) {
                        // school is reassigned for each entry, so after the loop it holds the last
                        // one; handler code 2 then replaces it with entry 0.
                        clickListener.activity.school = new NameDetail();
                        Map schoolMap = (Map)((Map)arraylist.get(j)).get("school");
                        if(schoolMap != null){
                            clickListener.activity.school.setPrefix((String)schoolMap.get("id"));
                            clickListener.activity.school.setGivenName((String)schoolMap.get("name"));
                        }
                        // type and year are optional, and a missing key leaves that field unset.
                        if(((Map)arraylist.get(j)).get("type") != null){
                            clickListener.activity.school.setFamilyName((String)((Map)arraylist.get(j)).get("type"));
                        }
                        if(((Map)arraylist.get(j)).get("year") != null){
                            Map yearMap = (Map)((Map)arraylist.get(j)).get("year");
                            if(yearMap != null){
                                clickListener.activity.school.setSuffix((String)yearMap.get("name"));
                            }
                        }
                        clickListener.activity.educationList.add(clickListener.activity.school);
                    }
                }
            }
        } catch (Exception exception) {
            // the education entries were not plain lists, read them as JSON instead
            try {
                if(jsonobject.has("education")){
                    // A fresh list, so any entries the failed first pass added are discarded.
                    clickListener.activity.educationList = new ArrayList();
                    JSONArray jsonarray = jsonobject.getJSONArray("education");
                    if(jsonarray != null){
                        for (int j = 0; j < jsonarray.length(); j++) {
                            NameDetail nameDetail = new NameDetail();
                            JSONObject educationObject = jsonarray.getJSONObject(j);
                            if(educationObject.has("school")){
                                JSONObject jsonObject = educationObject.getJSONObject("school");
                                // getString throws when id or name is absent, which stops parsing
                                // and posts 3.
                                String schoolId = jsonObject.getString("id");
                                String schoolName = jsonObject.getString("name");
                                nameDetail.setPrefix(schoolId);
                                nameDetail.setGivenName(schoolName);
                            }
                            if(educationObject.has("year")){
                                JSONObject yearObject = educationObject.getJSONObject("year");
                                if (yearObject !=null){
                                    nameDetail.setSuffix(yearObject.getString("name"));
                                }
                            }
                            if(educationObject.has("type")){
                                nameDetail.setFamilyName(educationObject.getString("type"));
                            }
                            clickListener.activity.educationList.add(nameDetail);
                        }
                    }
                }
            } catch (Exception exception1) {
                exception1.printStackTrace();
                clickListener.activity.handler.sendEmptyMessage(3);
                return;
            }
        }
        // If the reply had no education key, educationList keeps what an earlier fetch left,
        // possibly null, and that value decides between 2 and 3.
        if(clickListener.activity.educationList != null && clickListener.activity.educationList.size() != 0)
        {
            clickListener.activity.handler.sendEmptyMessage(2);
        } else
        {
            clickListener.activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(Platform arg0, int arg1,Throwable arg2){
        // Any platform error is reported as code 3, which shows the failure hint.
        clickListener.activity.handler.sendEmptyMessage(3);
    }
}
