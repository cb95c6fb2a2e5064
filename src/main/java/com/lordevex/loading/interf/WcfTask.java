/*
 * A Callable web-service call that exposes its method name, arguments, indicator and dialog, and
 * holds the returned string result.
 */
package com.lordevex.loading.interf;

import com.selvabex.net.loading.interf.Indicator;

import java.util.concurrent.Callable;

public interface WcfTask extends Callable<String> {
	public Object[] getParams();

	public String getName();

	public Indicator getIndicator();

	public com.selvabex.net.loading.interf.Dialog getDialog();

	public void setResult(String result);

	public String getResult();
}
