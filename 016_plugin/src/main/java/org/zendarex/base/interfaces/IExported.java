package org.zendarex.base.interfaces;

/**
 * Marks the classes a library hands on to the programs that use it.
 */
public interface IExported {
}
