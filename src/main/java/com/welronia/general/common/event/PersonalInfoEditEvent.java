package com.welronia.general.common.event;

/**
 * desc: 头像编辑、个人信息变了
 */
public class PersonalInfoEditEvent {
}
