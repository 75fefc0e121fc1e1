package com.obvotec.agylia.agylia.Data.Application;
/**
 * The tenant's scope: its name, host, sign-in and feature settings.
 */
public class ApplicationScope {
    private String env;
    private String name;
    private String host;
    private String registration;
    private String ssoConnection;
    private String ssoClient;
    private String ssoTenant;
    private String ssoUPNKey;
    private String apiKey;
    private boolean showBio;
    private String outroTime;
    private String vimeoToken;
    private boolean ecommerce;

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public String getSsoConnection() {
        return ssoConnection;
    }

    public void setSsoConnection(String ssoConnection) {
        this.ssoConnection = ssoConnection;
    }

    public String getSsoClient() {
        return ssoClient;
    }

    public void setSsoClient(String ssoClient) {
        this.ssoClient = ssoClient;
    }

    public String getssoTenant() {
        return ssoTenant;
    }

    public void setssoTenant(String ssoTenant) {
        this.ssoTenant = ssoTenant;
    }

    public String getSsoUPNKey() {
        return ssoUPNKey;
    }

    public void setSsoUPNKey(String ssoUPNKey) {
        this.ssoUPNKey = ssoUPNKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public boolean getShowBio() {
        return showBio;
    }

    public void setShowBio(boolean showBio) {
        this.showBio = showBio;
    }

    public String getOutroTime() {
        return outroTime;
    }

    public void setOutroTime(String outroTime) {
        this.outroTime = outroTime;
    }

    public String getVimeoToken() {
        return vimeoToken;
    }

    public void setVimeoToken(String vimeoToken) {
        this.vimeoToken = vimeoToken;
    }

    public boolean getEcommerce() {
        return ecommerce;
    }

    public void setEcommerce(boolean ecommerce) {
        this.ecommerce = ecommerce;
    }
}
