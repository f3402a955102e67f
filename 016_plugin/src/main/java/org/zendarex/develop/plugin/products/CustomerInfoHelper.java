/*
 * Maps the two customer codes from ICustomerInfo to display names and returns any other code
 * unchanged; a null code throws NullPointerException at the first equals call.
 */
package org.zendarex.develop.plugin.products;

public class CustomerInfoHelper implements ICustomerInfo
{
	public static final String CUSTOMER_NAME_INTERNAL = "INTERNAL Users Only";
    
	public static final String CUSTOMER_NAME_TRIAL = "Trial License";
    
	public static String getCustomerName(String customer)
	{
		String resCustomer = null;
        
		if (customer.equals(CUSTOMER_INTERNAL))
		{
			resCustomer = CUSTOMER_NAME_INTERNAL;
		}
		else if (customer.equals(CUSTOMER_TRIAL))
		{
			resCustomer = CUSTOMER_NAME_TRIAL;
		}
		else
		{
			resCustomer = customer;
		}
		return resCustomer;
	}
}
