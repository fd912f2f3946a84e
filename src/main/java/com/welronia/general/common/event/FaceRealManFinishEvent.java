package com.welronia.general.common.event;

/**
 * ClassName: FaceRealManFinishEvent
 * Description: 人脸识别完成事件
 */
public class FaceRealManFinishEvent {
}
