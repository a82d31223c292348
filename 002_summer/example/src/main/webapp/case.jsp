<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Case</title></head>
<body>
<h1>Case</h1>
<p id="greeting">${greeting}</p>
<p id="cases">${cases}</p>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/case.do?action=upload">
  <input type="file" name="file"/> <input type="submit" value="Upload"/>
</form>
</body></html>
