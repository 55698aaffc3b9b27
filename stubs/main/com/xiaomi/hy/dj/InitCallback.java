// Stand-in for Xiaomi's HyDJ SDK (billing, not rebuilt): the init answer.
package com.xiaomi.hy.dj;

public interface InitCallback
{
	void onInitCompleted();

	void onInitFail(String msg);
}
