/*
 * Typed response of the global search call, carrying a GlobalSearchBean as its data and adding no
 * logic.
 */
package com.welronia.general.home.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.home.http.bean.GlobalSearchBean;

public class GlobalSearchReponseDTO extends BaseResponseDTO<GlobalSearchBean> {
}
