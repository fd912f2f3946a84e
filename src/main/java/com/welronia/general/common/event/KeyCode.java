/*
 * Groups string key constants by screen area; Main defines none.
 */
package com.welronia.general.common.event;

public interface KeyCode {
   interface Main {
    }

    interface Property {
        String DETAIL_INDEX = "detail_index";
        String DETAIL_TITLE = "detail_title";
    }

    interface Home {
        String SCANER_RESULT = "scanerResult";
    }
}
