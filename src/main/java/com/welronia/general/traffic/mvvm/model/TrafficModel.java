/*
 * Exposes the three traffic requests as Observables for the view model. Each method looks up
 * TrafficRequestService through the base model's getRequestService, calls the matching endpoint
 * and composes RxAdapter's exception transformer. Nothing is sent here; the request starts only
 * when the returned Observable is subscribed, which the view model does through request.
 */
package com.welronia.general.traffic.mvvm.model;

import android.app.Application;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.http.RetrofitManager;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.traffic.http.TrafficRequestService;
import com.welronia.general.traffic.http.dto.BusAccountRegistResponseDto;
import com.welronia.general.traffic.http.dto.BusContractQueryResponseDto;
import com.welronia.general.traffic.http.dto.BusContractSignResponseDto;

import io.reactivex.Observable;

public class TrafficModel extends CommonModel {

    RetrofitManager mRetrofitManager;

    public TrafficModel(Application application) {
        super(application);
        mRetrofitManager = RetrofitManager.getInstance();
    }

    /**
     * The service is looked up again on every call instead of being held in a field.
     */
    public Observable<BusAccountRegistResponseDto> registBusAccount() {
        return getRequestService(TrafficRequestService.class)
                .registBusAccount()
                .compose(RxAdapter.exceptionTransformer());
    }


    /**
     * Arguments pass straight through to the form fields, in the same order, with no checks.
     */
    public Observable<BusContractSignResponseDto> signPayContract(String acctId,String cardNo, String signChannel) {
        return getRequestService(TrafficRequestService.class)
                .signPayContract(acctId,cardNo, signChannel)
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Any delay or threading is left to the caller; the view model adds a one-second delay.
     */
    public Observable<BusContractQueryResponseDto> queryContractStatus(String externalContractNo, String cardNo, String signChannel) {
        return getRequestService(TrafficRequestService.class)
                .queryContractStatus(externalContractNo,cardNo,signChannel)
                .compose(RxAdapter.exceptionTransformer());
    }
}
