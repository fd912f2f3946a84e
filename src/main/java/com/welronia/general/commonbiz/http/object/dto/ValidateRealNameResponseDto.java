/*
 * Its data is a ValidateRealNameBean, which carries its own verdict code beside the envelope's
 * code.
 */
package com.welronia.general.commonbiz.http.object.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.bean.ValidateRealNameBean;

public class ValidateRealNameResponseDto extends BaseResponseDTO<ValidateRealNameBean> {
}
