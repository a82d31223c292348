<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Login</title></head>
<body>
<h1>Login</h1>
<%@ include file="/WEB-INF/message.jspf" %>
<form method="post" action="${pageContext.request.contextPath}/login.do">
  <input name="j_username"/> <input type="password" name="j_password"/>
  <input type="submit" value="Login"/>
</form>
<p><a href="${_url['case.list']}">case list</a></p>
</body></html>
