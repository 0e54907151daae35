/*
 * Plain holder pairing a pay point id with its money, both kept as strings.
 */
package talravia.core.pay;

/**
 * 支付参数：计费点ID与金额
 */
public class PayInfoArgs {
	public String pointid;
	public String money;

	public PayInfoArgs(String id, String money) {
		this.pointid = id;
		this.money = money;
	}
}
