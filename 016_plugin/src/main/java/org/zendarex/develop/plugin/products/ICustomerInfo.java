/*
 * Customer codes that CustomerInfoHelper maps to display names.
 */
package org.zendarex.develop.plugin.products;

public interface ICustomerInfo
{
    public static final String CUSTOMER_INTERNAL = "INTERNAL";
    
    /** 试用版本 */
    public static final String CUSTOMER_TRIAL = "TRIAL";
}
