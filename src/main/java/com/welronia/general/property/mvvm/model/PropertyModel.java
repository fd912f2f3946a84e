/*
 * Turns each PropertyRequestService call into an Observable passed through
 * RxAdapter.exceptionTransformer, which PropertyViewModel then hands to request() with its
 * observer. Each method fetches the service from the inherited getRequestService on every call;
 * any reuse of that instance is up to CommonModel.
 */
package com.welronia.general.property.mvvm.model;

import android.app.Application;

import androidx.annotation.Nullable;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.property.http.PropertyRequestService;
import com.welronia.general.property.httpobject.PropertyDriveLicenseResponseDto;
import com.welronia.general.property.httpobject.PropertyIdCardResponseDto;
import com.welronia.general.property.httpobject.PropertyLicenseListResponseDto;

import io.reactivex.Observable;

public class PropertyModel extends CommonModel {

    public PropertyModel(Application application) {
        super(application);
    }

    /**
     * A null idcard is passed straight to the service without a check, and the same holds for the
     * other two idcard methods.
     */
    public Observable<PropertyDriveLicenseResponseDto> getDriveLicenceDetail(@Nullable String idcard) {
        return getRequestService(PropertyRequestService.class).getDriveLicenceDetail(idcard)
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<PropertyIdCardResponseDto> getIdCardDetail(@Nullable String idcard) {
        return getRequestService(PropertyRequestService.class).getIdCardDetail(idcard)
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<BaseResponseDTO> getCarLicenseDetail(@Nullable String idcard) {
        return getRequestService(PropertyRequestService.class).getCarLicenseDetail(idcard)
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Uses the same transformer as the other calls, so all four streams get the same exception
     * handling before they are subscribed.
     */
    public Observable<PropertyLicenseListResponseDto> getLicenseList() {
        return getRequestService(PropertyRequestService.class).getLicenseList()
                .compose(RxAdapter.exceptionTransformer());
    }
}
