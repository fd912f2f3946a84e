package com.welronia.general.home.http;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

import java.util.List;

/**
 * Hot search words: data is a JSON array of strings.
 */
public class HotSearchReponseDTO extends BaseResponseDTO<List<String>> {
}
