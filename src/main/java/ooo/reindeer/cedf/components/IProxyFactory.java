/*
 * Wraps a component under an id and config, keeping its static type.
 */
package ooo.reindeer.cedf.components;

import ooo.reindeer.commons.Property;

public interface IProxyFactory {

    <T> T proxy(T component, String id, Property config);
}
