/*
 * Runs the four property requests through PropertyModel.request and turns their outcomes into
 * one-shot events the UI observes. Each call passes a BaseRequestObserver whose callbacks split
 * into success, server-reported failure and network failure. Both failure kinds log the message
 * and post it to one shared error event, so that event alone does not say which request failed.
 * Event fields start null, and each getter stores whatever createLiveData returns back into its
 * field, so code should go through the getters.
 */
package com.welronia.general.property.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.property.http.DriveLicenseDetailBean;
import com.welronia.general.property.http.IdCardBean;
import com.welronia.general.property.httpobject.PropertyDriveLicenseResponseDto;
import com.welronia.general.property.httpobject.PropertyIdCardResponseDto;
import com.welronia.general.property.httpobject.PropertyLicenseListBean;
import com.welronia.general.property.httpobject.PropertyLicenseListResponseDto;
import com.welronia.general.property.httpobject.PropertyLicenseListVo;
import com.welronia.general.property.mvvm.model.PropertyModel;

public class PropertyViewModel extends BaseViewModel<PropertyModel> {

    private Application mApplication;
    private SingleLiveEvent<DriveLicenseDetailBean> driveLicenseLiveEvent;
    private SingleLiveEvent<IdCardBean> idCardLiveEvent;
    private SingleLiveEvent<PropertyLicenseListVo> licenseListLiveEvent;
    /**
     * Shared by every failure callback and by the empty-result case in getLicenseList.
     */
    private SingleLiveEvent<String> errorLiveEvent;

    public PropertyViewModel(@NonNull Application application, PropertyModel model) {
        super(application, model);
        mApplication = application;
    }

    /**
     * 获取驾驶证详情
     *
     * @param idcard 身份证号
     */
    public void getDriveLicenceDetail(String idcard) {
        (mModel).request((mModel).getDriveLicenceDetail(idcard), new BaseRequestObserver<PropertyDriveLicenseResponseDto>() {

            @Override
            public void onJsonResultSuccess(PropertyDriveLicenseResponseDto licenseResponseDto, String message) {
                // Success fires the inherited clear-status event before it posts data; the failure
                // callbacks here never fire it.
                getClearStatusEvent().call();
                // The payload is posted without a null check, so a missing payload is forwarded as
                // null rather than treated as an error.
                DriveLicenseDetailBean detailBean = licenseResponseDto.getData();
                getDriveLicenseLiveEvent().setValue(detailBean);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                // failCode is dropped; only the message is logged and published.
                TLog.e(message);
                getErrorLiveEvent().setValue(message);
            }

            @Override
            public void onNetworkFail(String message) {
                TLog.e(message);
                getErrorLiveEvent().setValue(message);
            }
        });
    }

    /**
     * Same flow as getDriveLicenceDetail, publishing to the event returned by
     * getIdCardLiveEventLiveEvent.
     */
    public void getIdCardDetail(String idcard) {
        (mModel).request((mModel).getIdCardDetail(idcard), new BaseRequestObserver<PropertyIdCardResponseDto>() {

            @Override
            public void onJsonResultSuccess(PropertyIdCardResponseDto idCardResponseDto, String message) {
                getClearStatusEvent().call();
                IdCardBean idCardBean = idCardResponseDto.getData();
                getIdCardLiveEventLiveEvent().setValue(idCardBean);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                TLog.e(message);
                getErrorLiveEvent().setValue(message);
            }

            @Override
            public void onNetworkFail(String message) {
                TLog.e(message);
                getErrorLiveEvent().setValue(message);
            }
        });
    }

    /**
     * On success only the clear-status event fires and the response body is never read, so
     * observers get no data from this call, only errors on failure.
     */
    public void getCarLicenseDetail(String idcard) {
        (mModel).request((mModel).getCarLicenseDetail(idcard), new BaseRequestObserver<BaseResponseDTO>() {

            @Override
            public void onJsonResultSuccess(BaseResponseDTO idCardResponseDto, String message) {
                getClearStatusEvent().call();
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                TLog.e(message);
                getErrorLiveEvent().setValue(message);
            }

            @Override
            public void onNetworkFail(String message) {
                TLog.e(message);
                getErrorLiveEvent().setValue(message);
            }
        });
    }

    /**
     * Unlike the three detail calls, success here does not fire the clear-status event.
     */
    public void getLicenseList() {
        (mModel).request((mModel).getLicenseList(), new BaseRequestObserver<PropertyLicenseListResponseDto>() {

            @Override
            public void onJsonResultSuccess(PropertyLicenseListResponseDto listResponseDto, String message) {
                PropertyLicenseListBean listBean = listResponseDto.getData();
                // A null payload or an empty items list is handled as failure, and the success
                // message goes to the error event. Example: data with items = [] takes the else
                // branch, and no list event fires.
                if (listBean != null && !CollectionUtils.isEmpty(listBean.getItems())) {
                    // This branch runs only when there is at least one item, so the Vo's list has
                    // the same non-zero count.
                    PropertyLicenseListVo listVo = listBean.transform();
                    getLicenseListLiveEvent().setValue(listVo);
                } else {
                    getErrorLiveEvent().setValue(message);
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                TLog.e(message);
                getErrorLiveEvent().setValue(message);
            }

            @Override
            public void onNetworkFail(String message) {
                TLog.e(message);
                getErrorLiveEvent().setValue(message);
            }
        });
    }

    /**
     * Each call passes the current field to createLiveData and stores the result, so setters and
     * observers share whatever instance that returns.
     */
    public SingleLiveEvent<DriveLicenseDetailBean> getDriveLicenseLiveEvent() {
        return driveLicenseLiveEvent = createLiveData(driveLicenseLiveEvent);
    }

    public SingleLiveEvent<IdCardBean> getIdCardLiveEventLiveEvent() {
        return idCardLiveEvent = createLiveData(idCardLiveEvent);
    }


    public SingleLiveEvent<PropertyLicenseListVo> getLicenseListLiveEvent() {
        return licenseListLiveEvent = createLiveData(licenseListLiveEvent);
    }


    /**
     * Observers of this event receive failures from all four requests and the empty result from
     * getLicenseList, without their fail codes.
     */
    public SingleLiveEvent<String> getErrorLiveEvent() {
        return errorLiveEvent = createLiveData(errorLiveEvent);
    }
}
