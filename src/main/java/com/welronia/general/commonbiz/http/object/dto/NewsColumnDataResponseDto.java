/*
 * Response wrapper for a news column: transform converts the inherited data bean into a
 * NewsColumnDataVo, which throws a NullPointerException when the response has no data.
 */
package com.welronia.general.commonbiz.http.object.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.bean.NewsColumnDataBean;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnDataVo;

public class NewsColumnDataResponseDto extends BaseResponseDTO<NewsColumnDataBean> {
    @Override
    public NewsColumnDataVo transform() {
        // The bean does the conversion itself, so this class only forwards to it and narrows the
        // return type.
        return data.transform();
    }
}
