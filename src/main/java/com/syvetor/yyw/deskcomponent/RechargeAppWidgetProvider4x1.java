/*
 * Supplies the 4x1 recharge layout, with its root view as the click target, to
 * BaseAppWidgetProvider. Its static refresh updates all placed widgets of this class through a
 * throwaway instance.
 */
package com.syvetor.yyw.deskcomponent;

import android.content.Context;

import com.syvetor.yyw.R;

/**
 * The 4x1 recharge widget.
 */
public class RechargeAppWidgetProvider4x1 extends BaseAppWidgetProvider {

    @Override
    protected int layoutId() {
        return R.layout.hh_yyw_widget_recharge_4x1;
    }

    @Override
    protected int clickViewId() {
        return R.id.widget_root;
    }

    public static void refresh(Context context) {
        refresh(context, new RechargeAppWidgetProvider4x1());
    }
}
