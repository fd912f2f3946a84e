/*
 * Converts the three lists of a mine-page response into one MineLicenceAndPropertyVo: licence
 * cards, property packages and bottom actions. It calls each item bean's own transform. The three
 * loops are independent and keep server order. Each loop yields an empty list when its source is
 * null or empty, so the view object never gets a null list.
 */
package com.welronia.general.mine.http.bean;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.mine.http.vo.LicenceCardItemVo;
import com.welronia.general.mine.http.vo.MineBottomActionItemVo;
import com.welronia.general.mine.http.vo.MineLicenceAndPropertyVo;
import com.welronia.general.mine.http.vo.PropertyPackageItemVo;

import java.util.ArrayList;
import java.util.List;

public class MineLicenceAndPropertyAndActionBean extends BaseBean {
    //功能卡
    private List<LicenceCardItemBean> license;
    //权益
    private List<PropertyPackageItemBean> property;
    //操作项
    private List<MineBottomActionItemBean> mine;


    @Override
    public MineLicenceAndPropertyVo transform() {
        List<LicenceCardItemVo> licenceCardItemVoList = new ArrayList<>();
        // CollectionUtils.isEmpty is true for null as well as for size 0, so an absent license key
        // leaves the list empty instead of throwing.
        if (!CollectionUtils.isEmpty(license)) {
            for (LicenceCardItemBean itemBean : license) {
                LicenceCardItemVo licenceCardItemVo = itemBean.transform();
                licenceCardItemVoList.add(licenceCardItemVo);
            }
        }

        List<PropertyPackageItemVo> packageItemVoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(property)) {
            for (PropertyPackageItemBean itemBean : property) {
                PropertyPackageItemVo packageItemVo = itemBean.transform();
                packageItemVoList.add(packageItemVo);
            }
        }
        // Follows the same pattern for the mine actions: two input items give two
        // MineBottomActionItemVo entries, in the same order.
        List<MineBottomActionItemVo> bottomActionItemVoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mine)) {
            for (MineBottomActionItemBean itemBean : mine) {
                MineBottomActionItemVo bottomActionItemVo = itemBean.transform();
                bottomActionItemVoList.add(bottomActionItemVo);
            }
        }

        MineLicenceAndPropertyVo licenceAndPropertyVo = new MineLicenceAndPropertyVo();
        licenceAndPropertyVo.setLicense(licenceCardItemVoList);
        licenceAndPropertyVo.setProperty(packageItemVoList);
        licenceAndPropertyVo.setMine(bottomActionItemVoList);

        return licenceAndPropertyVo;
    }
}
