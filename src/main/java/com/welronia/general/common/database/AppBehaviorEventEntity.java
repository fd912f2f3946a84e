package com.welronia.general.common.database;

import io.objectbox.annotation.Entity;

/**
 * One user action event (click, input, load, page in/out) waiting for upload. Every field is a
 * nullable String column; names match AppBehaviorEventEntity_ and MyObjectBox.
 */
@Entity
public class AppBehaviorEventEntity extends BaseDbEntity {
    public String startupId;
    public String sessionID;
    public String userID;
    public String pageTitle;
    public String pageUrl;
    public String pageInfo;
    public String referrer;
    public String actionId;
    public String actionType;
    public String actionValue;
    public String controlId;
    public String viewTime;
    public String scrollRate;
    public String actionStatus;
    public String actionTime;
}
