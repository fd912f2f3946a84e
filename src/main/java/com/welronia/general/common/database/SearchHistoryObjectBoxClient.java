/*
 * Stores and reads search history on the shared store from ObjectBoxClient, which opens it on
 * first use. createOrUpdate reuses the first row whose text equals inputTxt rather than adding
 * another. queryFirst20AllWithTimeDesc returns the newest entries.
 */
package com.welronia.general.common.database;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * ClassName: SearchHistoryObjectBoxClient
 * Description: 搜索历史的数据库操作类
 */
public class SearchHistoryObjectBoxClient {

    private static SearchHistoryObjectBoxClient client;

    public static synchronized SearchHistoryObjectBoxClient getInstance() {
        if (client == null) client = new SearchHistoryObjectBoxClient();
        return client;
    }

    public void createOrUpdate(SearchHistoryEntity entity, String inputTxt) {
        Box<SearchHistoryEntity> box = getBoxStore().boxFor(SearchHistoryEntity.class);
        SearchHistoryEntity historyEntity = queryHistoryByInputTxt(inputTxt);
        // The match keeps its id, so put overwrites it; its text becomes entity.searchText,
        // replacing the stored text if that differs from inputTxt.
        if (historyEntity != null) {
            historyEntity.searchText = entity.searchText;
            historyEntity.searchTimeMillis = entity.searchTimeMillis;
            box.put(historyEntity);
        } else {
            box.put(entity);
        }
    }

    public List<SearchHistoryEntity> queryFirst20AllWithTimeDesc() {
        Box<SearchHistoryEntity> box = getBoxStore().boxFor(SearchHistoryEntity.class);
        List<SearchHistoryEntity> list =
                box.query().order(SearchHistoryEntity_.searchTimeMillis, QueryBuilder.DESCENDING).build().find(0, 20);
        return list;
    }


    private SearchHistoryEntity queryHistoryByInputTxt(String inputTxt) {
        Box<SearchHistoryEntity> box = getBoxStore().boxFor(SearchHistoryEntity.class);
        SearchHistoryEntity historyEntity =
                box.query().equal(SearchHistoryEntity_.searchText, inputTxt).build().findFirst();
        return historyEntity;
    }

    private BoxStore getBoxStore() {
        return ObjectBoxClient.getInstance().getBoxStore();
    }
}
