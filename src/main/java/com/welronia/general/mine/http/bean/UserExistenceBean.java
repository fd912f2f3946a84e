/*
 * Carries the single alreadyExists flag from an existence check; as a primitive boolean it reads
 * false when the response omits the key.
 */
package com.welronia.general.mine.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

public class UserExistenceBean extends BaseBean {
    private boolean alreadyExists;

    public boolean isAlreadyExists() {
        return alreadyExists;
    }

    public void setAlreadyExists(boolean alreadyExists) {
        this.alreadyExists = alreadyExists;
    }

    @Override
    public Object transform() {
        return null;
    }
}
