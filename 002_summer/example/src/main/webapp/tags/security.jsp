<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" %>
<%@ taglib prefix="sec" uri="http://summer/tags/security" %>
<%@ taglib prefix="html" uri="http://summer/tags/html" %>
<%-- 安全标签: 两组标签按登录状态和权限表达式显示内容 --%>
<html><head><title>Security tags</title></head>
<body>
<html:choose>
  <html:isLogin><p id="b-login">logged in</p></html:isLogin>
  <html:otherwise><p id="b-login">not logged in</p></html:otherwise>
</html:choose>
<html:choose>
  <html:hasRight right="case_admin"><p id="b-right">case admin</p></html:hasRight>
  <html:otherwise><p id="b-right">no case_admin</p></html:otherwise>
</html:choose>
<sec:isLogin><p id="a-login">logged in</p></sec:isLogin>
<sec:hasRight right="report and (case_admin or case_edit)"><p id="a-right">may report</p></sec:hasRight>
</body></html>
