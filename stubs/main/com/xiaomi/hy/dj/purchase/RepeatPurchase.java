// Stand-in for Xiaomi's HyDJ SDK (billing, not rebuilt): an order for a charge code.
package com.xiaomi.hy.dj.purchase;

public class RepeatPurchase
{
	private String cpOrderId;
	private String chargeCode;

	public void setCpOrderId(String cpOrderId)
	{
		this.cpOrderId = cpOrderId;
	}

	public void setChargeCode(String chargeCode)
	{
		this.chargeCode = chargeCode;
	}

	@Override
	public String toString()
	{
		return "order " + cpOrderId + " charge code " + chargeCode;
	}
}
