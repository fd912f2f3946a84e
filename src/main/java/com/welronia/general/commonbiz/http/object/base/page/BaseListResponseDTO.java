package com.welronia.general.commonbiz.http.object.base.page;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

/**
 * Envelope whose data is a page of items ({meta, items}).
 */
public class BaseListResponseDTO<T> extends BaseResponseDTO<T> {
}
