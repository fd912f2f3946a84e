package com.welronia.general.common.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Index;

/**
 * One search text the user entered and when (fields as in SearchHistoryEntity_ and MyObjectBox).
 */
@Entity
public class SearchHistoryEntity extends BaseDbEntity {
    @Index
    public String searchText;

    public long searchTimeMillis;
}
