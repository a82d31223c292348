<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" import="java.util.*" %>
<%@ taglib prefix="ui" uri="http://summer/tags/ui" %>
<%-- 表单标签: 值取自request中的bean form, 下拉项取自Map和集合 --%>
<%
Map form = new HashMap();
form.put("title", "Hello <b>");
form.put("secret", "pw");
form.put("kind", "b");
form.put("level", "2");
form.put("agree", "yes");
form.put("note", "a note");
form.put("day", new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"));
request.setAttribute("form", form);
Map kinds = new LinkedHashMap();
kinds.put("a", "Alpha");
kinds.put("b", "Beta");
request.setAttribute("kinds", kinds);
List levels = new ArrayList();
for (int i = 1; i <= 3; i++) {
    Map level = new HashMap();
    level.put("id", String.valueOf(i));
    level.put("label", "Level " + i);
    levels.add(level);
}
request.setAttribute("levels", levels);
request.setAttribute("content", "file content".getBytes("UTF-8"));
%>
<html><head><title>UI tags</title></head>
<body>
<ui:form name="f" action="/case.do?action=save" method="post" enctype="multipart/form-data" validatable="true" addtoken="true">
  <ui:input type="text" id="title" name="form.title" validation="require()'Title is required'"/>
  <ui:hidden id="kindHidden" name="form.kind"/>
  <ui:password id="secret" name="form.secret"/>
  <ui:file id="upload" name="upload"/>
  <ui:checkbox id="agree" name="form.agree" value="yes"/>
  <ui:radio id="kindA" name="form.kind" value="a"/>
  <ui:radio id="kindB" name="form.kind" value="b"/>
  <ui:textarea id="note" name="form.note" cols="20" rows="3"/>
  <ui:select id="kind" name="form.kind" items="${kinds}" headerValue="" headerLabel="--"/>
  <ui:select id="level" name="form.level" items="${levels}" itemValue="id" itemLabel="label"/>
  <ui:datePicker id="day" name="form.day"/>
  <ui:token/>
  <ui:submit/>
  <ui:reset/>
</ui:form>
<ui:page total="${param.total}" pageNum="10" url="/tags/ui.jsp" param="a=1"/>
<ui:fileDisplay type="file" filename="note.txt" value="${content}" label="the note"/>
</body></html>
