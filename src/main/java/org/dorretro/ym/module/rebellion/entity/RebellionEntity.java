/*
 * Wraps one page of reports as a list of ResultBean items, serializable so a whole page can be
 * passed along.
 */
package org.dorretro.ym.module.rebellion.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一页爆料（bbsTopic/findTopic 的 data）
 */
public class RebellionEntity implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }
}
