package com.welronia.general.web.http;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

/**
 * Reply of the news-detail actions: {code, msg, data: {collected, commentCount}}.
 */
public class NewsActionResponseDto extends BaseResponseDTO<NewsActionResponseDto.Bean> {

    public static class Bean {
        /** Whether the user has this news collected (after the action). */
        public boolean collected;
        /** Comment count of the news (after the action). */
        public String commentCount;
    }
}
