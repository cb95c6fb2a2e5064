/*
 * Runs two ParamsTask objects as one WcfTask and joins their string results. call executes the
 * first task and then the second on the calling thread. It returns the shared error marker if
 * either one reports it; otherwise it stores both results joined by "@%" and returns them. The
 * indicator and dialog come from whichever sub-task supplies one, with the first preferred, and
 * both sub-tasks stay reachable through getParamsTasks.
 */
package com.selvabex.net.loading.task;

import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

public class CompoundTask implements WcfTask{
    private ParamsTask task1;
    private ParamsTask task2;
    private String result;
    private String name;
    private int id;

    /**
     * Leaves id at 0.
     */
    public CompoundTask(String name, ParamsTask task1, ParamsTask task2) {
        this.task1 = task1;
        this.task2 = task2;
        this.name = name;
    }

    /**
     * Leaves name null.
     */
    public CompoundTask(int id, ParamsTask task1, ParamsTask task2) {
        this.task1 = task1;
        this.task2 = task2;
        this.id = id;
    }

    @Override
    public String call() throws Exception {
        String ret1 = task1.call();
        String ret2 = task2.call();
        // Both sub-tasks must return non-null. On error, result is not updated, so getResult keeps
        // its earlier value.
        if (ret1.equals("wcf_error") || ret2.equals("wcf_error"))
            return "wcf_error";
        // For example, results "a" and "b" are stored as "a@%b".
        result = ret1 + "@%" + ret2;
        return result;
    }

    @Override
    public Indicator getIndicator() {
        Indicator indicator = task1.getIndicator();
        Indicator indicator2 = task2.getIndicator();
        // Both indicators are fetched before the choice; the result is null only when neither
        // sub-task has one.
        if (indicator != null)
            return indicator;
        else{
            if (indicator2 != null)
                return indicator2;
        }
        return null;
    }

    @Override
    public Dialog getDialog() {
        Dialog dialog = task1.getDialog();
        Dialog dialog2 = task2.getDialog();
        if (dialog != null)
            return dialog;
        else{
            if (dialog2 != null)
                return dialog2;
        }
        return null;
    }

    @Override
    public String getResult() {
        return this.result;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object[] getParams() {
        // Parameters live in the two sub-tasks; this task has none of its own.
        return null;
    }

    public ParamsTask[] getParamsTasks() {
        // Builds a new array on each call, with the first task at index 0.
        return new ParamsTask[]{task1,task2};
    }

    @Override
    public int getId() {
        return this.id;
    }
}
