package com.mirilia.views.activities.manager;

public class ActivityStack {
}
