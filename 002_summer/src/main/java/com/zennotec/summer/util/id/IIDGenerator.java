package com.zennotec.summer.util.id;

import com.zennotec.summer.exception.SystemException;

/**
 * ID生成器
 */
public interface IIDGenerator {
    /**
     * 根据范围和类型获得id
     * @param idScale 范围
     * @param idType 类型
     * @throws SystemException 异常
     * @return value
     */
    long getID(long idScale, int idType) throws SystemException;

    /**
     * 根据范围，类型及步进置获得id
     * @param idScale 范围
     * @param idType 类型
     * @param iStep 步进增量
     * @throws SystemException 异常
     * @return value
     */
    long getID(long idScale, int idType, int iStep) throws SystemException;
}
