/*
 * Defines the callback a payment channel uses to report a result, along with shared result strings
 * and the result codes 0 for failure and 1 for success.
 */
package talravia.core.pay;

/**
 * 支付回调
 */
public abstract class PayCallBackListener {

	public static final String PAY_SUCCESS = "支付成功";
	
	public static final String PAY_FAILED = "支付失败";
	
	public static final String PAY_CANCEL = "取消支付";
	
	public static final String PAY_SMS_TIMEOUT = "短信超时";
	
	public static final String PAY_INTERNET_ERROR = "请检查网络";
	
	public static final String PAY_ERR_TYPE_PAYINFOARGS = " can't find PayInfoArgs by id ";
	
	public static final int RESULT_FAILED = 0;
	
	public static final int RESULT_SUCCESS = 1;
	
	/**
	 * 支付回调处理方法
	 * @param pointId 点ID
	 * @param orderId 订单ID
	 * @param paytype 支付类型
	 * @param result 结果描述
	 */
	public abstract Boolean HandlePayResult(String pointId,String orderId,int paytype,String result);
}
