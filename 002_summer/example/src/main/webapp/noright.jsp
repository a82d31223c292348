<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>No right</title></head>
<body>
<h1>No right</h1>
<%@ include file="/WEB-INF/message.jspf" %>
</body></html>
