package org.dorretro.ym.module.weather.entity;

import java.io.Serializable;

/**
 * 生活指数详情：每项为 [等级, 说明]
 */
public class LifeInfo implements Serializable {
    public String[] chuanyi;//穿衣
    public String[] ganmao;//感冒
    public String[] kongtiao;//空调
    public String[] xiche;//洗车
    public String[] yundong;//运动
    public String[] ziwaixian;//紫外线
}
