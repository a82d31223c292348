<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Echo</title></head>
<body>
<h1>Echo</h1>
<p id="title">${caseForm.map.title}</p>
</body></html>
