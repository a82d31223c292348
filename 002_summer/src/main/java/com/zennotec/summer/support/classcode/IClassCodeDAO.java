package com.zennotec.summer.support.classcode;

import java.util.List;

/**
 * @description: IClassCodeDAO
 */
public interface  IClassCodeDAO {
    /**
     * 加载代码列表
     * @param pojo
     * @return
     */
    public List loadClassCodeSubCode(String pojo);
}
