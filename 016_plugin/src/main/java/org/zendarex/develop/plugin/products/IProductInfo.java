/*
 * Constant product names and license file names, held as plain strings with no directory part.
 * There are five product names but three license file names, and nothing here links a product name
 * to a license file.
 */
package org.zendarex.develop.plugin.products;

public interface IProductInfo
{
	/** 产品名称：Angelus */
	public static final String PRODUCT_ANGELUS = "Angelus";
	
	/** 产品名称：Angelus Expert */
	public static final String PRODUCT_ANGELUS_EXPERT = "Angelus Expert";

	/** 产品名称：Angelus6 */
	public static final String PRODUCT_ANGELUS6 = "Angelus6";
	
	/** 产品名称：DOSOME Lite */
    public static final String PRODUCT_DOSOME_LITE = "DOSOME Lite";
	
	/** 产品名称：DOSOME Expert */
    public static final String PRODUCT_DOSOME_EXPERT = "DOSOME Expert";
    
    /** Angelus 的授权文件  */
	public static final String LICENSE_FILE_ANGELUS = "angelus.lic";

	/** Angelus6 的授权文件  */
	public static final String LICENSE_FILE_ANGELUS6 = "angelus6.lic";
    
	/** DOSOME 的授权文件  */
	public static final String LICENSE_FILE_DOSOME = "dosome.lic";
}
