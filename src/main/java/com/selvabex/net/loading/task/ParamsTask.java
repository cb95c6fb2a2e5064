/*
 * Holds one remote call: the parameter array, the method name, a name or int id, and an optional
 * Dialog or Indicator. The constructors chain: name defaults to the method, id defaults to 0, and
 * dialog and indicator stay null unless given. call() sends the parameters and method name to
 * WcfAccessor and keeps the answer in result.
 */
package com.selvabex.net.loading.task;

import com.lordevex.handler.WcfAccessor;
import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

/**
 * One WCF call: the method's parameters, the method name, and the name or id the screen knows
 * the task by. call() answers "wcf_error" when the call fails.
 */
public class ParamsTask implements WcfTask {
    /**
     * Package-private so ExtraRunTask can replace the array before the call.
     */
    Object[] params;
    private String method;
    private String name;
    private int id;
    private Dialog dialog;
    private Indicator indicator;
    private String result;

    public ParamsTask(Object[] params, String method) {
        // The method name doubles as the task's name.
        this(params, method, method);
    }

    public ParamsTask(Object[] params, String method, String name) {
        this.params = params;
        this.method = method;
        this.name = name;
    }

    public ParamsTask(Object[] params, String method, String name, Dialog dialog) {
        this(params, method, name);
        this.dialog = dialog;
    }

    public ParamsTask(Object[] params, String method, String name, Indicator indicator) {
        this(params, method, name);
        this.indicator = indicator;
    }

    public ParamsTask(Object[] params, String method, Dialog dialog) {
        this(params, method, method, dialog);
    }

    /**
     * The id is set after the chain, so the name is still the method name.
     */
    public ParamsTask(Object[] params, String method, int id) {
        this(params, method);
        this.id = id;
    }

    public ParamsTask(Object[] params, String method, int id, Dialog dialog) {
        this(params, method, id);
        this.dialog = dialog;
    }

    @Override
    public String call() throws Exception {
        try {
            // The answer is kept in result as well as returned, so getResult works after the call.
            result = WcfAccessor.getInstance().getJsonFronNet(params, method);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure becomes the "wcf_error" sentinel instead of an exception, and WcfManager
            // treats that sentinel as an error.
            result = "wcf_error";
        }
        return result;
    }

    @Override
    public Object[] getParams() {
        return params;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Indicator getIndicator() {
        return indicator;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String getResult() {
        return result;
    }
}
