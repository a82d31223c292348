<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" import="java.util.*" %>
<%@ taglib prefix="ui" uri="http://summer/tags/ui" %>
<%@ taglib prefix="html" uri="http://summer/tags/html" %>
<%@ taglib prefix="printer" uri="http://summer/tags/printer" %>
<%-- 组织机构标签: 机构代码(下拉树、静态), 机构树, 以及经CacheOrganProvider的打印标签; 选中部门取自bean form --%>
<%
Map form = new HashMap();
form.put("dept", "12");
request.setAttribute("form", form);
%>
<html><head><title>Organization tags</title></head>
<body>
<form name="organ">
<div id="deptPicker"><ui:organizationCode name="form.dept" organType="DeptCode" selected="${form.dept}"/></div>
<div id="deptNames"><ui:organizationCode name="form.dept" organType="DeptCode" isStatic="true" selected="12;15"/></div>
<div id="organTree"><html:organizationTree organType="DeptCode" organScope="1" mainUrl="/dept.jsp?" deptExpression="dept"/></div>
<div id="deptPrinter"><printer:organCode id="dept" name="dept" organType="Dept" value="12"/></div>
<div id="deptPrinterNames"><printer:organCode name="dept" organType="Dept" showType="readonly" value="12;99;15"/></div>
</form>
</body></html>
