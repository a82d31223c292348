<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Not logged in</title></head>
<body>
<h1>Not logged in</h1>
<p><a href="${pageContext.request.contextPath}/login.jsp">login</a></p>
</body></html>
