/*
 * Wraps a news-list reply. transform hands the work to data's own transform, so data must be
 * non-null or a NullPointerException is thrown.
 */
package com.welronia.general.commonbiz.http.object.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.bean.NewsListDataBean;
import com.welronia.general.commonbiz.http.object.vo.NewsListDataVo;

public class NewsListDataResponseDto extends BaseResponseDTO<NewsListDataBean> {
    @Override
    public NewsListDataVo transform() {
        return data.transform();
    }
}
