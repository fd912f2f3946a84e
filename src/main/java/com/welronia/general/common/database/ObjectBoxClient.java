package com.welronia.general.common.database;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.List;

/**
 * ClassName: ObjectBoxClient
 * Description: ObjectBox的操作类
 */

public class ObjectBoxClient {
    protected static BoxStore boxStore;

    protected static ObjectBoxClient client;

    public static synchronized ObjectBoxClient getInstance() {
        if (client == null) {
            client = new ObjectBoxClient();
        }
        return client;
    }

    /**
     * 数据库初始化
     */
    public void init(Context context) {
        // Each call builds a new store and replaces the field. Using the application context keeps
        // the store from holding on to an Activity.
        boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    public BoxStore getBoxStore() {
        // Only this getter initializes lazily. create, delete, deleteAll and queryAll read the
        // field directly, so init or this getter must have run first.
        if (boxStore == null) {
            init(Utils.getApp());
        }
        return boxStore;
    }

    /**
     * 增
     */
    public <T extends BaseDbEntity> void create(T t) {
        // The box is chosen by the runtime class, so each entity class is stored in its own box.
        Box<T> box = boxStore.boxFor((Class<T>) t.getClass());
        box.put(t);
    }

    /**
     * 删
     */
    public <T extends BaseDbEntity> void delete(T t) {
        Box<T> box = boxStore.boxFor((Class<T>) t.getClass());
        box.remove(t);
    }

    /**
     * 删除所有
     */
    public <T extends BaseDbEntity> void deleteAll(Class<T> tclass) {
        Box<T> box = boxStore.boxFor(tclass);
        box.removeAll();
    }

    /**
     * 查询所有
     */
    public <T extends BaseDbEntity> List<T> queryAll(Class<T> tclass) {
        Box<T> box = boxStore.boxFor(tclass);
        return box.getAll();
    }
}
