/*
 * Holds one database type name for a Java type, with an optional default size, a second size and
 * number limits. The three constructors fix the name and the size rules. setLimits adds the
 * precision and scale range afterwards and returns the same object, so it can be chained after
 * new.
 */
package com.neusoft.udolink.common.dbplatform;

import java.io.Serializable;

/** A database's type name for a Java type, with its default size and the limits of a number. */
public class FieldTypeDefinition implements Serializable {
    protected String name;
    protected int defaultSize;
    protected int defaultSubSize;
    protected boolean isSizeAllowed;
    /**
     * The three limits stay 0 until setLimits is called.
     */
    protected int maxPrecision;
    protected int minScale;
    protected int maxScale;

    /**
     * Sizes stay 0 here; allowsSize only records whether a size may be given.
     */
    public FieldTypeDefinition(String name, boolean allowsSize) {
        this.name = name;
        this.isSizeAllowed = allowsSize;
    }

    public FieldTypeDefinition(String name, int defaultSize) {
        this.name = name;
        this.defaultSize = defaultSize;
        this.isSizeAllowed = true;
    }

    public FieldTypeDefinition(String name, int defaultSize, int defaultSubSize) {
        this(name, defaultSize);
        this.defaultSubSize = defaultSubSize;
    }

    /** Sets the largest precision and the scale range; gives this definition back. */
    public FieldTypeDefinition setLimits(int maxPrecision, int minScale, int maxScale) {
        this.maxPrecision = maxPrecision;
        this.minScale = minScale;
        this.maxScale = maxScale;
        // Returning this allows new FieldTypeDefinition("DECIMAL", 10).setLimits(10, 0, 10) in one
        // expression.
        return this;
    }

    public String getName() {
        return name;
    }

    public int getDefaultSize() {
        return defaultSize;
    }

    public int getDefaultSubSize() {
        return defaultSubSize;
    }

    public boolean isSizeAllowed() {
        return isSizeAllowed;
    }

    public int getMaxPrecision() {
        return maxPrecision;
    }

    public int getMinScale() {
        return minScale;
    }

    public int getMaxScale() {
        return maxScale;
    }

    public String toString() {
        return name;
    }
}
