<%@ page contentType="text/html; charset=UTF-8" import="com.zennotec.summer.security.login.*,com.zennotec.summer.security.auth.*,java.util.TreeSet" %>
<html><head><title>Main</title></head>
<body>
<h1>Main</h1>
<% IUserInfo user = UserAuthentication.getLoginUserInfo(request);
   UserRight right = UserAuthorization.getUserRight(request); %>
<p>user: <%= user == null ? "" : user.getName() %></p>
<p>rights: <%= right == null ? "" : new TreeSet(right.getRight().keySet()).toString() %></p>
<p><a href="${_url.main}">main</a> <a href="${pageContext.request.contextPath}/login.do?action=logout">logout</a></p>
</body></html>
