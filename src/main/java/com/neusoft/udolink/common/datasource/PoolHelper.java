package com.neusoft.udolink.common.datasource;

/** Thread that adds connections to a pool that ran short. */
public class PoolHelper extends Thread {
    private UDOLinkPoolImpl _pool;
    private int _step;

    public PoolHelper(UDOLinkPoolImpl pool, int step) {
        _pool = pool;
        _step = step;
        setDaemon(true);
    }

    public void run() {
        _pool.buildConnections(_step);
    }
}
