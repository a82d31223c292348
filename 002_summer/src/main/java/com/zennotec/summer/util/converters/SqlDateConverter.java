/*
 * Converts a value to java.sql.Date for Commons BeanUtils. A Date is returned unchanged; anything
 * else is turned into text with toString, trimmed and parsed by Date.valueOf. Null, blank or
 * unparsable input returns the default when one was given to the constructor and otherwise throws
 * ConversionException. The requested type argument is not used.
 */
package com.zennotec.summer.util.converters;

import java.sql.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * 将 java.lang.String 类型转换为 java.sql.Date。
 */

public final class SqlDateConverter implements Converter
{
    public SqlDateConverter()
    {
        this.defaultValue = null;
        this.useDefault = false;
    }

    /**
     * Passing null here still turns the default on, so bad input converts to null instead of
     * throwing.
     */
    public SqlDateConverter(Object defaultValue)
    {
        this.defaultValue = defaultValue;
        this.useDefault = true;
    }

    private Object defaultValue = null;
    private boolean useDefault = true;

    public Object convert(Class type, Object value) {

        if (value == null)
        {
            if (useDefault)
                return (defaultValue);
            else
                throw new ConversionException("No value specified");
        }
        else if (value instanceof Date)
        {
            return (value);
        }
        else
        {

            // Trimming lets surrounding spaces through, and input made only of spaces counts as
            // empty.
            String sDate = value.toString().trim();
            if (sDate.length() == 0)
            {
                if (useDefault)
                    return (defaultValue);
                else
                    throw new ConversionException("No value specified");
            }

            try
            {
                return (Date.valueOf(sDate));
            }
            catch (Exception e)
            {
                // Any parse failure, such as the IllegalArgumentException from Date.valueOf on a
                // malformed string, is handled here, and the cause is kept when rethrown.
                if (useDefault)
                    return (defaultValue);
                else
                    throw new ConversionException(e);
            }
        }
    }
}
