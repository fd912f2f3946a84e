package com.welronia.general.common.database;

import io.objectbox.annotation.BaseEntity;
import io.objectbox.annotation.Id;

/**
 * Base of the stored entities: the ObjectBox id (0 until first stored).
 */
@BaseEntity
public class BaseDbEntity {
    @Id
    public long id;
}
