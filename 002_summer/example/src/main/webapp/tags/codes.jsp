<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" import="java.util.*" %>
<%@ taglib prefix="ui" uri="http://summer/tags/ui" %>
<%-- 代码选择标签: 分类代码(下拉树、静态)和普通代码(下拉框、单选、多选、位代码), 选中值取自bean form --%>
<%
Map form = new HashMap();
form.put("area", "110101");
form.put("sex", "2");
form.put("post", "0101;02");
form.put("flags", Integer.valueOf(5));
request.setAttribute("form", form);
%>
<html><head><title>Code tags</title></head>
<body>
<form name="codes">
<div id="area"><ui:classCode name="form.area" codeType="area" openLevel="3"/></div>
<div id="areaName"><ui:classCode name="form.area" codeType="area" isStatic="true"/></div>
<div id="sex"><ui:normalCode name="form.sex" codeType="sex"/></div>
<div id="sexRadios"><ui:normalCode name="form.sex" codeType="sex" showType="box"/></div>
<div id="post"><ui:normalCode name="form.post" codeType="post" showType="box" isMulti="true"/></div>
<div id="flags"><ui:normalCode name="form.flags" codeType="2" showType="box" isMulti="true" isBitCode="true"/></div>
</form>
</body></html>
