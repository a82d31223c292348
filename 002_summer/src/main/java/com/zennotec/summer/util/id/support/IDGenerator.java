/*
 * Obtains numeric IDs from a database stored procedure whose name is injected through setProcName,
 * running it through the JdbcTemplate of the jdbcDAO bean in the application's Spring context.
 * Both getID overloads end in the three-argument one, which uses a step of 1 by default.
 * scaleValue is also injected and is sent as the third procedure argument on every call.
 */
package com.zennotec.summer.util.id.support;

import com.zennotec.summer.dao.jdbc.JdbcDAO;
import com.zennotec.summer.exception.SystemException;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.util.id.IIDGenerator;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * ID生成器
 * utils IIDGenerator implementation
 */
public class IDGenerator extends HibernateDaoSupport implements IIDGenerator {
    /** 获取id的存储过程名 */
    private String procName;
    /** 尺度值域buffer的大小 */
    long scaleValue;

    /**
     * 根据范围和类型获得id
     * @param idScale 范围
     * @param idType 类型
     * @throws SystemException 异常
     * @return id
     */
    public long getID(final long idScale, final int idType) throws SystemException {
        return getID(idScale, idType, 1);
    }
    /**
     * 根据范围，类型及步进置获得id
     * @param idScale 范围
     * @param idType 类型
     * @throws SystemException 异常
     * @param iStep 步进置
     * @return id
     */
    @SuppressWarnings("unchecked")
	public long getID(final  long idScale, final int idType, final int iStep) throws SystemException {
        // The DAO is looked up on every call and outside the try, so a missing bean or a bean of
        // the wrong type propagates as is instead of as SystemException.
        JdbcDAO jdbcDao = ((JdbcDAO) AppContext.getInstance().getSpringContext().getBean(
                "jdbcDAO"));
        try {
            // 调用存储过程，第5个参数为输出的id
            String id = (String) jdbcDao.getJdbcTemplate().execute(
                    new StringBuffer().append("{call ").append(procName).append("(?, ?, ?, ?, ?)}").toString(),
                    new CallableStatementCallback() {
                        // For procName P_ID the statement text is {call P_ID(?, ?, ?, ?, ?)};
                        // parameters 1 to 4 are inputs and parameter 5 is the NUMERIC output that
                        // holds the ID.
                        public Object doInCallableStatement(CallableStatement stCall)
                                throws SQLException, DataAccessException {
                            stCall.setLong(1, idScale);
                            stCall.setInt(2, idType);
                            stCall.setLong(3, IDGenerator.this.scaleValue);
                            stCall.setInt(4, iStep);
                            stCall.registerOutParameter(5, Types.NUMERIC);
                            stCall.execute();
                            // getLong returns 0 for an SQL NULL output, so a procedure that sets
                            // no value yields ID 0.
                            return String.valueOf(stCall.getLong(5));
                        }
                    });
            return Long.parseLong(id);
        } catch (Exception e) {
            // Any failure, including SQL errors and a failed parse, is wrapped with the message
            // key and with the scale and type as arguments; the step is not reported.
            throw new SystemException("error.summer.id.generator.failed",
                    new Object[] { String.valueOf(idScale), String.valueOf(idType) }, e);
        }
    }

    /**
     * 查询ID的procName值。
     * @return Returns the procName.
     */
    public String getProcName() {
        return procName;
    }

    /**
     * 查询ID的尺度值域buffer的大小
     * @return Returns the scaleValue.
     */
    public long getScaleValue() {
        return scaleValue;
    }

    /**
     * 设置获取id的存储过程名
     * @param procName The procName to set.
     */
    public void setProcName(String procName) {
        this.procName = procName;
    }

    /**
     * 设置查询id尺度大小
     * @param scaleValue The scaleValue to set.
     */
    public void setScaleValue(long scaleValue) {
        this.scaleValue = scaleValue;
    }

}
