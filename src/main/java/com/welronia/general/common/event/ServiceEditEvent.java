package com.welronia.general.common.event;

/**
 * desc: 服务编辑
 */

public class ServiceEditEvent {
}
