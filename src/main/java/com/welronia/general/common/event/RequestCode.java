/*
 * Integer request codes grouped by area. Main, News and Find define none; Common uses 501 to 503
 * and Patrol uses 4000 and 4001.
 */
package com.welronia.general.common.event;

public interface RequestCode {

    /**
     * 主页
     */
    interface Main {
    }


    /**
     * 首页
     */
    interface News {
    }

    /**
     * 发现
     */
    interface Find {
    }

    /**
     * 通用
     */
    interface Common {
        int PIKE_IMAGE = 501;
        int PIKE_VIDEO = 502;
        int VIDEO_TRIMMER = 503;
    }

    /**
     * 巡护
     */
    interface Patrol {
        int FACE_COMPARE = 4000;
        int OUT_PATROL = 4001;
    }
}
