package com.syvetor.wifi.review;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.syvetor.step.R;
import com.syvetor.vipgift.ByteStringDecoder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

/**
 * A dialog that shows a formatted advance number with fixed title and confirm texts. The number is
 * formatted once when the dialog is built. It is put on screen in onStart using the view that
 * initView found, so onStart relies on initView having run first. Tapping confirm closes the
 * dialog and records the click for analytics.
 */
public class SignalPlusSuccessDialog extends AnimationDialog2 {
    private final String advanceText;
    private TextView advanceNumView;

    private SignalPlusSuccessDialog(@NonNull Context context, int advanceNum) {
        super(context);
        // Locale.CHINA keeps the number format the same whatever the device locale is.
        advanceText = String.format(Locale.CHINA, ByteStringDecoder.decode(new byte[]{}, new byte[]{}), advanceNum);
    }

    /**
     * The constructor is private, so this is the only way for other classes to create and show the
     * dialog.
     */
    public static void showAdvance(Context context, int advance) {
        SignalPlusSuccessDialog dialog = new SignalPlusSuccessDialog(context, advance);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hh_step_dialog_signal_plus_success;
    }

    @Override
    protected void initView() {
        advanceNumView = findViewById(R.id.tv_advance_num);
        TextView confirmBtn = findViewById(R.id.tv_confirm_btn);
        confirmBtn.setText(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        TextView advanceTitleTextView = findViewById(R.id.tv_advance_title);
        advanceTitleTextView.setText(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        confirmBtn.setOnClickListener(view -> onConfirmClick(view));
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        dismiss();
        // The click is recorded through the SensorsData helper after dismiss, for the view that
        // was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        advanceNumView.setText(advanceText);
    }
}
