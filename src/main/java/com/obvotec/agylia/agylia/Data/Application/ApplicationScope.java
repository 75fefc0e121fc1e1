/*
 * A plain object, not managed by Realm, that holds the tenant's settings behind getters with no
 * setters, so its values come only from whatever fills the fields directly.
 */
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
    /**
     * Booleans absent from the source read false.
     */
    private boolean showBio;
    private String outroTime;
    private String vimeoToken;
    /**
     * When false, CatalogueItem.userHasAccess grants access without asking the platform.
     */
    private boolean ecommerce;

    public String getEnv() {
        return env;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public String getRegistration() {
        return registration;
    }

    public String getSsoConnection() {
        return ssoConnection;
    }

    public String getSsoClient() {
        return ssoClient;
    }

    public String getssoTenant() {
        return ssoTenant;
    }

    public String getSsoUPNKey() {
        return ssoUPNKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean getShowBio() {
        return showBio;
    }

    public String getOutroTime() {
        return outroTime;
    }

    public String getVimeoToken() {
        return vimeoToken;
    }

    public boolean getEcommerce() {
        return ecommerce;
    }
}
