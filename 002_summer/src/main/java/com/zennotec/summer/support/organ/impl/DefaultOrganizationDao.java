/*
 * Loads all corporations, departments and employees into memory with three configurable HQL
 * queries, then answers the tree-building queries by scanning those lists. prepare must run first:
 * it refills the inherited corps, depts and persons lists and clears the cached root. Each query
 * method returns a new LinkedList of the entries whose parent link matches the given id. Entries
 * keep the order of the loaded lists, which the default queries sort by the order property.
 */
package com.zennotec.summer.support.organ.impl;

import com.zennotec.summer.support.organ.AbstractOrganizationDao;
import com.zennotec.summer.support.organ.Corporation;
import com.zennotec.summer.support.organ.Department;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DefaultOrganizationDao extends AbstractOrganizationDao {

  /**
   * The default queries fetch every entity of each type sorted by order. Setters may replace them,
   * and a blank query makes prepare load an empty list instead.
   */
  private String queryCorps = "SELECT organEntry FROM " + Corp.class.getName()
      + " organEntry order by organEntry.order"; // 机构
  private String queryDepts = "SELECT organEntry FROM " + Dept.class.getName()
      + " organEntry order by organEntry.order"; // 部门
  private String queryEmps = "SELECT organEntry FROM " + Emp.class.getName()
      + " organEntry order by organEntry.order"; // 用户

  private Corp rootCorp = null;

  public String getQueryCorps() {
    return queryCorps;
  }

  public void setQueryCorps(String queryCorps) {
    this.queryCorps = queryCorps;
  }

  public String getQueryDepts() {
    return queryDepts;
  }

  public void setQueryDepts(String queryDepts) {
    this.queryDepts = queryDepts;
  }

  public String getQueryEmps() {
    return queryEmps;
  }

  public void setQueryEmps(String queryEmps) {
    this.queryEmps = queryEmps;
  }

  @Override
  public void prepare() {
    // Clears the cached root so that it is looked up again from the new data.
    rootCorp = null;

    if (!StringUtils.isBlank(queryCorps)) {
      corps = this.getHibernateTemplate().find(queryCorps);
    } else {
      corps = Collections.EMPTY_LIST;
    }

    if (!StringUtils.isBlank(queryDepts)) {
      depts = this.getHibernateTemplate().find(queryDepts);
    } else {
      depts = Collections.EMPTY_LIST;
    }

    if (!StringUtils.isBlank(queryEmps)) {
      persons = this.getHibernateTemplate().find(queryEmps);
    } else {
      persons = Collections.EMPTY_LIST;
    }
  }

  /**
   * Returns the first corporation whose parentId is blank or the text 0, and caches the hit until
   * the next prepare. When none matches, the result is null and the scan repeats on each call.
   */
  @Override
  public Corporation getRootCorporation() {
    if (rootCorp != null) {
      return rootCorp;
    }

    for ( int i = 0; i < corps.size(); i++ ) {
      Corp corp = (Corp) corps.get(i);
      if (StringUtils.isBlank(corp.getParentId())
          || "0".equals(corp.getParentId())) {
        rootCorp = corp;
        break;
      }
    }

    return rootCorp;
  }

  public List queryCorporation(Corporation parent) {
    List children = new LinkedList();

    for ( int i = 0; i < corps.size(); i++ ) {
      Corp corp = (Corp) corps.get(i);

      // A corporation that lists itself as its parent is left out, so a row with id 5 and parentId
      // 5 is not returned as its own child.
      if (corp.getParentId() != null && parent.getId().equals(corp.getParentId())
          && !corp.getId().equals(corp.getParentId())) {
        children.add(corp);
      }
    }

    return children;
  }

  public List queryDepartment(Corporation parent) {
    List children = new LinkedList();

    for ( int i = 0; i < depts.size(); i++ ) {
      Dept dept = (Dept) depts.get(i);

      // Only top-level departments belong directly to a corporation: those with a corpId and no
      // parent department.
      if (dept.getCorpId() != null && dept.getParentId() == null
          && parent.getId().equals(dept.getCorpId())) {
        children.add(dept);
      }
    }

    return children;
  }

  public List queryEmployee(Corporation parent) {
    List children = new LinkedList();

    for ( int i = 0; i < persons.size(); i++ ) {
      Emp emp = (Emp) persons.get(i);

      // Employees with a department belong under that department, so only those without a deptId
      // are listed here.
      if (emp.getDeptId() == null && parent.getId().equals(emp.getCorpId())) {
        children.add(emp);
      }
    }

    return children;
  }

  public List queryDepartment(Department parent) {
    List children = new LinkedList();

    for ( int i = 0; i < depts.size(); i++ ) {
      Dept dept = (Dept) depts.get(i);

      // Matches on parentId only; the department's corpId is not checked.
      if (dept.getParentId() != null && parent.getId().equals(dept.getParentId())) {
        children.add(dept);
      }
    }

    return children;
  }

  public List queryEmployee(Department parent) {
    List children = new LinkedList();

    for ( int i = 0; i < persons.size(); i++ ) {
      Emp emp = (Emp) persons.get(i);

      if (emp.getDeptId() != null && parent.getId().equals(emp.getDeptId())) {
        children.add(emp);
      }
    }

    return children;
  }
}
