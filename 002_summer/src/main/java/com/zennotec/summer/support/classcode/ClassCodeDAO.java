/*
 * Loads every entry of one code type with an HQL query on the given entity name, sorted by
 * classInfo text so that "01" comes before "01.02".
 */
package com.zennotec.summer.support.classcode;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 从数据库读取一种代码类型的全部代码. pojo为该代码类型的Hibernate实体名,
 * 按classInfo排序, 上级代码排在下级代码之前.
 */
public class ClassCodeDAO extends HibernateDaoSupport implements IClassCodeDAO {

    public List loadClassCodeSubCode(String pojo) {
	return getHibernateTemplate().find("from " + pojo + " c order by c.classInfo");
    }
}
