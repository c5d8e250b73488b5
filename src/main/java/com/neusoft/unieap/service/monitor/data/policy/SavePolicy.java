/*
 * Contract for a save policy: it is told about each resource and released by close.
 */
package com.neusoft.unieap.service.monitor.data.policy;

public interface SavePolicy {

    void increase(String resId);

    void close();

}
