/*
 * Serializable value object that holds a cluster's connection settings (endpoint, credentials name
 * and token, namespace) together with four script strings. It has no logic: each field is read and
 * written only through its own getter and setter, and no field has a default, so every value is
 * null until a caller sets it.
 */
package telnerex.web.vsa;

import java.io.Serializable;

public class ClusterInfo implements Serializable {

    private String endpoint;
    private String credentailsName;
    /**
     * The token is a plain, non-transient field, so Java serialization writes it out with the
     * other fields.
     */
    private String credentialsToken;
    private String namespace;

    /**
     * Script bodies or references stored as opaque strings; nothing here checks or parses them, so
     * callers must set each one they intend to use.
     */
    private String cvDeploymentScript;
    private String cvServiceScript;
    private String cvConfigScript;
    private String cvPVCScript;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getCredentailsName() {
        return credentailsName;
    }

    public void setCredentailsName(String credentailsName) {
        this.credentailsName = credentailsName;
    }

    public String getCredentialsToken() {
        return credentialsToken;
    }

    public void setCredentialsToken(String credentialsToken) {
        this.credentialsToken = credentialsToken;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getCvDeploymentScript() {
        return cvDeploymentScript;
    }

    public void setCvDeploymentScript(String cvDeploymentScript) {
        this.cvDeploymentScript = cvDeploymentScript;
    }

    public String getCvServiceScript() {
        return cvServiceScript;
    }

    public void setCvServiceScript(String cvServiceScript) {
        this.cvServiceScript = cvServiceScript;
    }

    public String getCvConfigScript() {
        return cvConfigScript;
    }

    public void setCvConfigScript(String cvConfigScript) {
        this.cvConfigScript = cvConfigScript;
    }

    public String getCvPVCScript() {
        return cvPVCScript;
    }

    public void setCvPVCScript(String cvPVCScript) {
        this.cvPVCScript = cvPVCScript;
    }

}
