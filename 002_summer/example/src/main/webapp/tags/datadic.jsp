<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" import="java.util.*,com.zennotec.summer.support.normalcode.NormalCodeService,com.zennotec.summer.util.cache.CacheManager,com.zennotec.summer.support.datadic.printer.PageInfo" %>
<%@ taglib prefix="html" uri="http://summer/tags/html" %>
<%-- 数据字典标签: 字典表normalSubCode的列表(带链接和分页)、录入表格和校验脚本; 行取自示例代码数据(普通代码sex) --%>
<%
List codes = ((NormalCodeService) CacheManager.getCache("normalCodeService")).getSubCodeList("sex");
request.setAttribute("codes", codes);
request.setAttribute("code", codes.get(1));
request.setAttribute("pageInfo", new PageInfo(codes.size(), 10));
%>
<html><head><title>Data dictionary tags</title></head>
<body>
<p id="user"><html:loginUserInfo type="UserName"/></p>
<html:listTable tbName="normalSubCode" propName="codes" propPageName="pageInfo" mainUrl="main">
  <html:linkPar key="edit" keyShowName="link.edit" mainUrl="main"/>
</html:listTable>
<form name="codeForm">
<html:inputTable tbName="normalSubCode" propName="code" keyHidden="false" canEdit="true"/>
</form>
<html:javascript tbName="normalSubCode" propName="code" funcName="checkCode" formName="codeForm">
	if (codeForm.elements.length == 0) return false;
</html:javascript>
</body></html>
