package com.tencent.rmonitor.property;

/**
 * Takes a property of one kind the app sets on the monitor, or takes it back.
 *
 * @return whether the value was of the kind this updater takes
 */
public interface IPropertyUpdater {

    boolean addProperty(Object value);

    boolean removeProperty(Object value);
}
