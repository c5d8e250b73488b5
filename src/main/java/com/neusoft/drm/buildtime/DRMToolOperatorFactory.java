package com.neusoft.drm.buildtime;

/** Hands out the build-time operators by their class name. */
public class DRMToolOperatorFactory {
    private static final DRMToolOperatorFactory instance = new DRMToolOperatorFactory();

    public static DRMToolOperatorFactory getInstance() {
        return instance;
    }

    public Object getOperator(String name) {
        if (DataSourceOperator.class.getName().equals(name))
            return new DataSourceOperator();
        return null;
    }
}
