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
    public synchronized void init(Context context) {
        // Builds the store once (a second store on the same folder cannot open). Using the
        // application context keeps the store from holding on to an Activity.
        if (boxStore == null) boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    public synchronized BoxStore getBoxStore() {
        // Lazily opens the store for whichever caller comes first.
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
        Box<T> box = getBoxStore().boxFor((Class<T>) t.getClass());
        box.put(t);
    }

    /**
     * 删
     */
    public <T extends BaseDbEntity> void delete(T t) {
        Box<T> box = getBoxStore().boxFor((Class<T>) t.getClass());
        box.remove(t);
    }

    /**
     * 删除所有
     */
    public <T extends BaseDbEntity> void deleteAll(Class<T> tclass) {
        Box<T> box = getBoxStore().boxFor(tclass);
        box.removeAll();
    }

    /**
     * 查询所有
     */
    public <T extends BaseDbEntity> List<T> queryAll(Class<T> tclass) {
        Box<T> box = getBoxStore().boxFor(tclass);
        return box.getAll();
    }
}
