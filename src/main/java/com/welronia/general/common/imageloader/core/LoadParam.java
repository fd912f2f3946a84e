package com.welronia.general.common.imageloader.core;

/**
 * What to load and how: address, placeholder / failure drawables, corner radius (dp, 0 = square).
 */
public class LoadParam {
    public String imgUri;
    public int loadingPicId;
    public int failPicId;
    public float cornerRadiusInDp;

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public void setLoadingPicId(int loadingPicId) {
        this.loadingPicId = loadingPicId;
    }

    public void setFailPicId(int failPicId) {
        this.failPicId = failPicId;
    }

    public boolean isRoundCorner() {
        return cornerRadiusInDp > 0;
    }
}
