package cyderix.remote;

import java.util.Properties;

/** A notification template, read from the properties the server's TemplateGet script answers. */
public class Template {
	private Properties p;

	public Template(Properties p) {
		this.p = p;
	}

	/**
	 * Each getter returns null when the server's answer lacks that key; nothing supplies a
	 * default.
	 */
	public String getTemplateName() {
		return p.getProperty("templateName");
	}

	public String getDescription() {
		return p.getProperty("description");
	}

	public String getEmailSubject() {
		return p.getProperty("emailSubject");
	}

	public String getEmailBody() {
		return p.getProperty("emailBody");
	}

	public String getSmsContent() {
		return p.getProperty("smsContent");
	}
}
