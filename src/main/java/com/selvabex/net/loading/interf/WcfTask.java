/*
 * The unit WcfManager runs: call() produces the answer text, the getters give the task's
 * parameters, identity, dialog and indicator, and setResult stores the answer.
 */
package com.selvabex.net.loading.interf;

import java.util.concurrent.Callable;

public interface WcfTask extends Callable<String> {
    public Object[] getParams();

    public String getName();

    public int getId();

    public Indicator getIndicator();

    public Dialog getDialog();

    public void setResult(String result);

    public String getResult();
}
