/*
 * A Realm-stored record of one platform service's name, address and port, exposed only through
 * getters.
 */
package com.obvotec.agylia.agylia.Data.Application;

import io.realm.RealmObject;

/**
 * A platform service and where it is reached.
 */
public class ApplicationService extends RealmObject {
    private String serviceName;
    private String serviceAddress;
    /**
     * An unset port reads 0.
     */
    private int servicePort;

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public int getServicePort() {
        return servicePort;
    }
}
