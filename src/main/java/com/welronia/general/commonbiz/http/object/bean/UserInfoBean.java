/*
 * Holds the member-info payload and converts it into the UserInfoVo profile. transform copies
 * thirteen strings through null2Length0, so a missing value becomes "" and never null. The two
 * binding flags are primitives and are copied directly. Each call builds a new UserInfoVo, so the
 * bean and the stored profile never share a mutable object.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;

/**
 * The member-info payload; JSON keys are the field names.
 */
public class UserInfoBean extends BaseBean {

    private String id;
    private String mobile;
    /**
     * Kept as the raw flag string; UserInfoVo's comment gives the meaning of "1".
     */
    private String passSetFlag;
    private String address;
    private String avatar;
    /**
     * Copied as a string; UserInfoVo.isAuthPass later compares it with "1", so "" taken from a
     * null counts as not passed.
     */
    private String faceAuthFlag;
    private String email;
    private String idCard;
    private String nickName;
    private String profession;
    private String sex;
    private String qqName;
    private String wechatName;
    /**
     * Primitive booleans default to false when the payload does not set them, so they need no null
     * handling.
     */
    private boolean bindQQ;
    private boolean bindWeChat;

    /**
     * Null strings become "", so the stored profile holds no null string.
     */
    @Override
    public UserInfoVo transform() {
        UserInfoVo vo = new UserInfoVo();
        vo.setId(StringUtils.null2Length0(id));
        vo.setMobile(StringUtils.null2Length0(mobile));
        vo.setPassSetFlag(StringUtils.null2Length0(passSetFlag));
        vo.setAddress(StringUtils.null2Length0(address));
        vo.setAvatar(StringUtils.null2Length0(avatar));
        vo.setFaceAuthFlag(StringUtils.null2Length0(faceAuthFlag));
        vo.setEmail(StringUtils.null2Length0(email));
        vo.setIdCard(StringUtils.null2Length0(idCard));
        vo.setNickName(StringUtils.null2Length0(nickName));
        vo.setProfession(StringUtils.null2Length0(profession));
        vo.setSex(StringUtils.null2Length0(sex));
        vo.setQqName(StringUtils.null2Length0(qqName));
        vo.setWechatName(StringUtils.null2Length0(wechatName));
        // Copied directly, without null2Length0, because a boolean cannot be null.
        vo.setBindQQ(bindQQ);
        vo.setBindWeChat(bindWeChat);
        return vo;
    }
}
