package com.welronia.general.common.event;

/**
 * desc: 实名认证信息更新事件
 */

public class AuthRealNameEvent {
}
