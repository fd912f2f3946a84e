/*
 * Holds shared constants for real-name verification: two request codes plus the names and paths of
 * a model file and of license files. FILE_IMAGE is built once at class load from FILES_PATH, which
 * is still empty then.
 */
package com.welronia.general.commonbiz.realnameauth;

public class RealNameAuthHelper {
    public final static int REQUEST_CODE_SELF_VALIDATE_ONLY = 701;

    public final static int REQUEST_CODE_INDIVIDUAL_VALIDATE = 702;

    public static final String MODEL_FILE_NAME = "SenseID_Silent_Liveness.model";//人脸模型文件名称
    public static String FILES_PATH = "";//文件存储路径
    public static String FILE_IMAGE = FILES_PATH + "silent_liveness/silent_liveness_image.jpg";//文件存储路径
    public static String LICENSE_FILE_NAME = "SenseID_Liveness_Silent.lic";
    public static String RELEASE_LICENSE_FILE_NAME = "SenseID_Liveness_Silent.lic";//release license文件名称
    public static String DEBUG_LICENSE_FILE_NAME = "SenseID_Liveness_Silent_Debug.lic";//debug license文件名称
}
