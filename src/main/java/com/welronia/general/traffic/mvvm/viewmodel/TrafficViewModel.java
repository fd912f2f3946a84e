/*
 * Drives the bus account, contract signing and contract query requests and publishes their results
 * to observers. Each public action passes a model Observable to mModel.request with a
 * BaseRequestObserver. The callbacks fire loading, clear and error status events and post the
 * response payload to one of three SingleLiveEvents. Those events are created lazily by their
 * getters and kept in fields, so observers and callbacks share the same instance.
 */
package com.welronia.general.traffic.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.traffic.http.bean.BusAccountRegistBean;
import com.welronia.general.traffic.http.bean.BusContractQueryBean;
import com.welronia.general.traffic.http.bean.BusContractSignBean;
import com.welronia.general.traffic.http.dto.BusAccountRegistResponseDto;
import com.welronia.general.traffic.http.dto.BusContractQueryResponseDto;
import com.welronia.general.traffic.http.dto.BusContractSignResponseDto;
import com.welronia.general.traffic.mvvm.model.TrafficModel;

import java.util.concurrent.TimeUnit;

public class TrafficViewModel extends BaseViewModel<TrafficModel> {

    /**
     * These fields stay null until the matching getter first runs.
     */
    private SingleLiveEvent<BusAccountRegistBean> busAccountRegistData;
    private SingleLiveEvent<BusContractSignBean> busContractSignData;

    private SingleLiveEvent<BusContractQueryBean> busContractQueryData;


    private Application mApplication;

    /**
     * The result of createLiveData is stored back in the field, so the next call passes the stored
     * instance in again.
     */
    public SingleLiveEvent<BusAccountRegistBean> getBusAccountRegistEvent() {
        return busAccountRegistData = createLiveData(busAccountRegistData);
    }

    public SingleLiveEvent<BusContractSignBean> getBusContractSignEvent() {
        return busContractSignData = createLiveData(busContractSignData);
    }

    public SingleLiveEvent<BusContractQueryBean> getBusContractQueryEvent() {
        return busContractQueryData = createLiveData(busContractQueryData);
    }


    public TrafficViewModel(@NonNull Application application, TrafficModel model) {
        super(application, model);
        this.mApplication = application;
    }


    /**
     * Shows the loading view on start and, on success, clears status and posts the payload. A JSON
     * failure sets ERROR_FAILED_JSON without calling the clear event first, while a network
     * failure calls the clear event and then sets ERROR_FAILED_NETWORK.
     */
    public void _registBusAccount() {
        mModel.request(mModel.registBusAccount(), new BaseRequestObserver<BusAccountRegistResponseDto>() {

            @Override
            public void onStart() {
                getShowLoadingViewEvent().call();
            }

            @Override
            public void onJsonResultSuccess(BusAccountRegistResponseDto data, String message) {
                getClearStatusEvent().call();
                // data.data is posted as is, so observers can receive null here, unlike the query
                // path.
                getBusAccountRegistEvent().setValue(data.data);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getErrorStatusEvent().setValue(ERROR_FAILED_JSON);
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
                getErrorStatusEvent().setValue(ERROR_FAILED_NETWORK);
            }
        });
    }


    /**
     * Both kinds of failure only fire the clear status event, with no error event and no sign
     * event. Observers of getBusContractSignEvent therefore hear nothing when signing fails.
     */
    public void _signPayContract(String acctId, String cardNo,String signChannel) {
        mModel.request(mModel.signPayContract(acctId, cardNo,signChannel), new BaseRequestObserver<BusContractSignResponseDto>() {

            @Override
            public void onStart() {
                getShowLoadingViewEvent().call();
            }

            @Override
            public void onJsonResultSuccess(BusContractSignResponseDto data, String message) {
                getClearStatusEvent().call();
                // The posted bean carries externalContractNo, which the query action takes as its
                // first argument.
                getBusContractSignEvent().setValue(data.data);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
            }
        });
    }


    /**
     * There is no onStart override, so no loading view is shown for the query.
     */
    public void _queryContractStatus(String externalContractNo, String cardNo,String signChannel) {
        // delay shifts each emitted response by one second, so a reply arriving 0.3 s after
        // subscription is delivered at about 1.3 s. By default RxJava does not delay an error.
        mModel.request(mModel.queryContractStatus(externalContractNo,cardNo,signChannel).delay(1, TimeUnit.SECONDS), new BaseRequestObserver<BusContractQueryResponseDto>() {

            @Override
            public void onJsonResultSuccess(BusContractQueryResponseDto data, String message) {
                // A success with no payload posts nothing and leaves the status as it is.
                if (data.data != null) {
                    getBusContractQueryEvent().setValue(data.data);
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                // Failures only fire the clear event; no error status is set and no query event is
                // posted.
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
            }
        });
    }



}
