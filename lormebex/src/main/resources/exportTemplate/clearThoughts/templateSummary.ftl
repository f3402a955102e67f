<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${exportDateLabel!} ${exportDate!}</title>
<link rel="stylesheet" href="res/export.css">
</head>
<body>
<table class="summary">
<tr><th>${exportDateLabel!}</th><td>${exportDate!}</td></tr>
<tr><th>${thoughtNumberLabel!}</th><td>${thoughtNumber!}</td></tr>
<tr><th>${attachmentLabel!}</th><td>${attachmentNumber!} (${attachmentSize!})</td></tr>
</table>
<#macro tree nodes>
<ul>
<#list nodes as node>
<li><img src="${node.data.icon}" alt=""> <a href="${node.data.attr.href}">${(node.data.title!)?html}</a>
<#if node.children?? && node.children?has_content><@tree node.children/></#if>
</li>
</#list>
</ul>
</#macro>
<@tree navTreeElements/>
</body>
</html>
