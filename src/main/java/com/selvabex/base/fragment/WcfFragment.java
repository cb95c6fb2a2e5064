package com.selvabex.base.fragment;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.manager.WcfManager;

/**
 * A fragment that talks to the school service, as WcfActivity does.
 */
public class WcfFragment extends BaseFragment implements WcfManager.OnWcfTaskListener {

    /**
     * Made with the fragment, so results come back to this instance's onSuccess and onError.
     */
    private WcfManager wcfManager = new WcfManager(this);

    public void execute(WcfTask task) {
        wcfManager.execute(task);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
    }
}
