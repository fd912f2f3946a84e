/*
 * Serializable profile of the signed-in user. When UserInfoBean.transform fills it, every string
 * is non-null. The fields are plain slots except faceAuthFlag, from which isAuthPass derives the
 * real-name state.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * The signed-in user's profile, stored by UserClient. passSetFlag "1" = a password is set;
 * faceAuthFlag "1" = real-name (face) check passed.
 */
public class UserInfoVo extends BaseVo {

    /**
     * "" when the reply had none; test for emptiness rather than null.
     */
    private String id;
    private String mobile;
    /**
     * Kept as the raw flag string; no method in this class interprets it.
     */
    private String passSetFlag;
    private String address;
    private String avatar;
    private String faceAuthFlag;
    private String email;
    private String idCard;
    private String nickName;
    private String profession;
    private String sex;
    private String qqName;
    private String wechatName;
    /**
     * Primitive flags, false until set; transform copies the bean's values straight in.
     */
    private boolean bindQQ;
    private boolean bindWeChat;

    /**
     * The comparison is null-safe: "1" gives true, while "0", "" or null give false, so an unset
     * flag counts as not passed.
     */
    public boolean isAuthPass() {
        return "1".equals(faceAuthFlag);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassSetFlag() {
        return passSetFlag;
    }

    public void setPassSetFlag(String passSetFlag) {
        this.passSetFlag = passSetFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Any change here changes isAuthPass at once, since it reads this field on every call.
     */
    public void setFaceAuthFlag(String faceAuthFlag) {
        this.faceAuthFlag = faceAuthFlag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public void setBindWeChat(boolean bindWeChat) {
        this.bindWeChat = bindWeChat;
    }
}
