<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${(title!)?html}</title>
<link rel="stylesheet" href="../res/export.css">
</head>
<body>
<p><a href="../index.html">&larr;</a></p>
<h1>${(title!)?html}</h1>
<#if specialContent??>
<table class="values">
<#list specialContent as row><tr><th>${(row.paramName!)?html}</th><td>${(row.paramValue!)?html}</td></tr>
</#list>
</table>
</#if>
<div class="content">${content!}</div>
<#if tasks??>
<h2>${ganttLabel!}</h2>
<table class="tasks">
<#list tasks as task><tr><td><a href="${task.url}">${(task.title!)?html}</a></td><td>${task.startdate}</td><td>${task.enddate}</td></tr>
</#list>
</table>
</#if>
<#if attachments??>
<h2>${attachmentLabel!}</h2>
<ul class="attachments">
<#list attachments as attachment><li><img src="../res/images/${attachment.icon}" alt=""> <a href="${attachment.url}">${(attachment.filename!)?html}</a> (${attachment.size!})</li>
</#list>
</ul>
</#if>
<p class="dates">${createdLabel!}: ${createdValue!}<br>${modifiedLabel!}: ${modifiedValue!}</p>
</body>
</html>
