/*
 * Response wrapper whose payload is a MainTabMenuBean; transform() hands off to that payload and
 * returns its MainTabMenuVo.
 */
package com.welronia.general.main.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.main.http.bean.MainTabMenuBean;
import com.welronia.general.main.http.vo.MainTabMenuVo;

public class MainTabMenuResponseDto extends BaseResponseDTO<MainTabMenuBean> {

    @Override
    public MainTabMenuVo transform() {
        return data.transform();
    }
}
