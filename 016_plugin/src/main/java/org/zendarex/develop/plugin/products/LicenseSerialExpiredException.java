/*
 * Checked exception carrying no message or fields of its own.
 */
package org.zendarex.develop.plugin.products;

public class LicenseSerialExpiredException extends Exception
{
    private static final long serialVersionUID = -4827748206742731540L;
}
