/*
 * Shows DetectItem rows and plays them one after another as an animated sequence. Binding a row
 * whose processing flag is set installs a job that spins its icon, marks it DONE, and then runs
 * the next row's job. When the last row ends, DetectFinishListener is told. Only row 0 starts on
 * its own, and only while it is WAITING. destroy stops both the chaining and the final report once
 * the current animation ends.
 */
package com.syvetor.wifi.review;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.step.R;
import com.syvetor.vipgift.ByteStringDecoder;

import java.util.List;

public class DetectListAdapter extends RecyclerView.Adapter<DetectListAdapter.MyHolder> {
    private Context mContext;
    /**
     * In this mode row 4 uses the layout with a divider; see getItemViewType.
     */
    private boolean mIsSignalPlusDetect;
    private List<DetectItem> mDetectList;
    private DetectFinishListener mOnDetectListener;
    /**
     * Checked only when an animation ends, so an animation already running still finishes.
     */
    private boolean needDestroy;

    public DetectListAdapter(Context context, boolean isSignalPlusDetect, DetectFinishListener onDetectListener) {
        mContext = context;
        mIsSignalPlusDetect = isSignalPlusDetect;
        mOnDetectListener = onDetectListener;
    }


    // Spins the status icon, then starts the next item's job or reports completion
    private Runnable getProcessAnimTask(ImageView ivDetectStatus, int position) {
        return () -> {
            // The item is looked up when the job runs, not when it is created, so it follows the
            // list that is current at that moment.
            DetectItem item = mDetectList.get(position);
            ObjectAnimator animator = ObjectAnimator.ofFloat(ivDetectStatus, ByteStringDecoder.decode(new byte[]{}, new byte[]{}), 0, 360);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(500);
            // A repeat count of 2 means three plays of 500 ms, so each row spins for 1.5 s before
            // its icon changes.
            animator.setRepeatCount(2);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Marking RUNNING stops a rebind of row 0 during the spin from starting it
                    // again, because onBindViewHolder only starts a WAITING row.
                    item.setStatus(DetectItem.DetectStatus.RUNNING);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ivDetectStatus.setImageResource(R.drawable.hh_step_wifi_icon_detect_item_done);
                    item.setStatus(DetectItem.DetectStatus.DONE);
                    if (mDetectList.size() - 1 != position && !needDestroy) {
                        // Relies on the next row already having a job, which only onBindViewHolder
                        // assigns when that row is bound with processing set.
                        mDetectList.get(position + 1).getJob().run();
                        return;
                    }

                    if(needDestroy) return;

                    mOnDetectListener.onDetectFinished();


                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        };
    }

    public void destroy() {
        needDestroy = true;
    }

    @Override
    public int getItemCount() {
        return mDetectList != null ? mDetectList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 inflates hh_step_wifi_item_detect_with_divider in onCreateViewHolder; every other
        // row uses type 0.
        return (mIsSignalPlusDetect && position == 4) ? 1 : 0;
    }

    public List<DetectItem> getDetectList() {
        return mDetectList;
    }

    public void setData(List<DetectItem> detectItems) {

        // A null or empty list is ignored and the previous list stays. The given list is kept by
        // reference, so changes the caller makes later show up here.
        if (detectItems != null && detectItems.size() > 0) {
            this.mDetectList = detectItems;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        DetectItem item = mDetectList.get(position);
        holder.tvDetectContent.setText(item.getContent());

        // Reset on every bind because recycled holders may still show the done icon from another
        // row.
        holder.ivDetectStatus.setImageResource(R.drawable.hh_step_wifi_icon_detect_item_processing);
        if(item.processing) {
            holder.ivDetectStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivDetectStatus.setVisibility(View.INVISIBLE);
            return;
        }
        // Rebuilt on every bind, so the job uses this holder's icon view and the current position.
        item.setJob(getProcessAnimTask(holder.ivDetectStatus, position));
        if(position == 0 && item.getStatus() == DetectItem.DetectStatus.WAITING) {
            item.getJob().run();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root;
        if (viewType == 0) {
            root = LayoutInflater.from(mContext).inflate(R.layout.hh_step_wifi_item_detect, parent, false);
        } else {
            root = LayoutInflater.from(mContext).inflate(R.layout.hh_step_wifi_item_detect_with_divider, parent, false);
        }
        return new MyHolder(root);
    }

    /**
     * tvNetOptTitle exists only in the divider layout, so its text is set only when findViewById
     * finds it.
     */
    protected static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvDetectContent;
        ImageView ivDetectStatus;
        TextView tvNetOptTitle;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvDetectContent = itemView.findViewById(R.id.tv_detect_content);
            ivDetectStatus = itemView.findViewById(R.id.iv_detect_status);
            tvNetOptTitle = itemView.findViewById(R.id.tv_net_opt_title);
            if (tvNetOptTitle != null) {
                tvNetOptTitle.setText(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    public interface DetectFinishListener {
        void onDetectFinished();
    }
}
