package com.welronia.general.commonbiz.http.object.base;

import java.io.Serializable;

/**
 * View object handed to screens; serializable so it can travel in intents and be stored as JSON.
 */
public class BaseVo implements Serializable {
}
