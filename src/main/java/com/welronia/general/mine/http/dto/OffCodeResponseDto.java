/*
 * Response wrapper for the coupon list, whose payload is an OffCodeListBean; transform returns
 * that bean's own OffCodeListVo.
 */
package com.welronia.general.mine.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.mine.http.bean.OffCodeListBean;
import com.welronia.general.mine.http.vo.OffCodeListVo;

/**
 * 优惠券列表 请求返回数据
 */
public class OffCodeResponseDto extends BaseResponseDTO<OffCodeListBean> {
    @Override
    public OffCodeListVo transform() {
        return data.transform();
    }
}
