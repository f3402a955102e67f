/*
 * Holds a project's connection settings, read from JSON by Gson in the factory or built with the
 * constructor. Some getters supply defaults so settings files that omit those fields still work.
 * validate rejects empty required fields and base URLs that lack a trailing slash.
 */
package cyderix.api.factory;

public class ProjectSettings {

    /**
     * Fields absent from the JSON stay null, or false for readOnly, which is why some getters
     * replace null with a default.
     */
    private String name;
    private String url;
    private String aaUrl;
    private String agency;
    private String user;
    private String password;
    private boolean readOnly;
    private String connectorType;
    private String gateway;
    private String bizurl;
    private String accessKey;
    private String environment;

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * "HTTP" selects the web connector (also for settings that name no type), any other value the
     * REST connector.
     */
    public String getConnectorType() {
        return connectorType == null ? "HTTP" : connectorType;
    }

    /**
     * Empty when the REST connector talks to bizurl directly.
     */
    public String getGateway() {
        return gateway == null ? "" : gateway;
    }

    public String getBizurl() {
        return bizurl;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getAaUrl() {
        return aaUrl;
    }

    public void setAaUrl(String aaUrl) {
        this.aaUrl = aaUrl;
    }

    /**
     * The connector fields, readOnly and environment keep their defaults here.
     */
    public ProjectSettings(String name, String url, String agency, String user, String password, String aaUrl) {
        this.name = name;
        this.url = url;
        this.agency = agency;
        this.user = user;
        this.password = password;
        this.aaUrl = aaUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void validate() throws Exception {
        validateField(this.name, "Project Name");
        validateField(this.url, "Project V360 Url");
        if (!url.endsWith("/")) {
            throw new Exception("V360 url must end with /");
        }
        validateField(this.aaUrl, "Project AA url");
        if (!aaUrl.endsWith("/")) {
            throw new Exception("AA url must end with /");
        }
        validateField(this.agency, "Agency");
        validateField(this.user, "Username");
        validateField(this.password, "Password");
    }

    private void validateField(String value, String label) throws Exception {
        // Null and the empty string both count as empty; whitespace-only values pass.
        if (value == null || value.length() == 0)
            throw new Exception(label + " cannot be empty");
    }
}
