/*
 * Fills a contact in place with its school badge and school name from the school lookup service
 * and its job name from the jobs_name string array, then returns the same contact object.
 */
package com.mirilia.utils;

import android.content.Context;

import com.mirilia.R;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactMeta;
import com.mirilia.provider.SchoolDBService;

public class ContactInfoFiller {

	public static Contact fillSchoolAndJob(Contact c, Context con){
	
		String[] jobsNames = con.getResources().getStringArray(R.array.jobs_name);
		SchoolDBService schoolDBService =SchoolDBService.getInstance(con);
		// A school value of -1 means no school; a lookup that returns null leaves the badge and
		// name unset.
		if (c.getSchool() != -1) {
			ContactMeta schoolInfo = schoolDBService
					.getSchoolById(c.getSchool());
			if (schoolInfo != null) {
				c.setSchoolBadge(schoolInfo.getDescription());
				c.setSchoolName(schoolInfo.getTitle());
			}
		}
		if (c.getEmployment() != -1) {
			// An employment value of -1 means no job; any other value goes through
			// AppUtils.mapIndexToCode, and the result is the index into jobsNames.
			c.setJobName(jobsNames[AppUtils.mapIndexToCode(c.getEmployment())]);
		}
		return c;
	}
}
