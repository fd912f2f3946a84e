/*
 * Sends stored tracking events to the server as a JSON array. upLoad reads every stored event
 * through EventBroker, serialises the list with Gson and requests it through CommonModel. It keeps
 * the list so the success callback can delete exactly those events. Location events go out one at
 * a time without a list, so nothing is deleted for them. Failures are only logged, which leaves
 * stored events in place for the next upLoad.
 */
package com.welronia.general.commonbiz.eventtracking;

import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.eventtracking.eventbean.EventGeneralBean;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EventConsumer {

    private static EventConsumer consumer = null;

    private EventConsumer() {
    }

    public static EventConsumer getInstance() {
        if (consumer == null) {
            synchronized (EventConsumer.class) {
                if (consumer == null) {
                    consumer = new EventConsumer();
                }
            }
        }
        return consumer;
    }

    public void upLoad() {
        Log.d("platanoentityupload", "upLoad");
        List<EventGeneralBean> entityList = EventBroker.getInstance().acquireFromDB();
        // With nothing stored, no request is made.
        if (CollectionUtils.isEmpty(entityList))
            return;
        Log.d("platanoentityupload", "upLoad1");
        Gson gson = new Gson();
        String data = gson.toJson(entityList);
        upLoad2Server(data, entityList);

        Log.d("platanoentityupload", "upLoad2");
        // The uploaded events are removed only when the server reports success; events stored
        // meanwhile stay.
    }

    public void upLoadLocationEventPerMinute(EventGeneralBean eventGeneralBeans) {
        List<EventGeneralBean> eventGeneralBeanList = new ArrayList<>();
        eventGeneralBeanList.add(eventGeneralBeans);
        Gson gson = new Gson();
        // The single event is wrapped in a one-element list so the payload has the same array
        // shape as a batch upload.
        upLoad2Server(gson.toJson(eventGeneralBeanList));
    }

    private void upLoad2Server(String data) {
        upLoad2Server(data, null);
    }

    private void upLoad2Server(String data, List<EventGeneralBean> uploaded) {
        Log.d("platanoentityupload", data);
        CommonModel model = new CommonModel(App.getInstance());
        model.request(model.upLoadEventData(data), new BaseRequestObserver<BaseResponseDTO>() {
            @Override
            public void onJsonResultSuccess(BaseResponseDTO result, String msg) {
                // Any non-null code is only logged, and the release below runs whatever its value.
                if (result.getCode() != null) {
                    Log.e("eventUpLoad", result.getCode() + " | " + msg);
                }
                // Only the batch upload passes a list, and a null list means there is nothing
                // stored to delete.
                if (uploaded != null) {
                    EventBroker.getInstance().releaseDB(uploaded);
                }
            }

            @Override
            public void onJsonResultFail(String code, String msg) {
                Log.e("eventUpLoad", code + " | " + msg);
            }

            @Override
            public void onNetworkFail(String error) {
                Log.e("eventUpLoad", error);
            }
        });
    }

}
