// Stand-in for Xiaomi's HyDJ SDK (billing, not rebuilt): the answer to a payment.
package com.xiaomi.hy.dj;

public interface PayResultCallback
{
	void onSuccess(String msg);

	void onError(int code, String msg);
}
