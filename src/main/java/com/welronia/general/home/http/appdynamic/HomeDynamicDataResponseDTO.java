/*
 * Response of the home dynamic data call; transform hands the whole job to the data bean's own
 * transform.
 */
package com.welronia.general.home.http.appdynamic;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

public class HomeDynamicDataResponseDTO extends BaseResponseDTO<HomeDynamicDataBean> {

    @Override
    public HomeDynamicDataVo transform() {
        return data.transform();
    }
}
