/*
 * Renders the bottom navigation bar as a RecyclerView list of MainBottomDTO items. Position 2 is
 * drawn as a release button with a single image and no badge. Every other position shows a normal
 * icon, an unread badge and, when it is the selected index, plays its selected-state GIF.
 * setPosition changes the selected index and redraws every row, and row clicks go to an optional
 * OnItemClickListener. loadOneTimeGif plays a GIF a fixed number of times and uses reflection into
 * Glide's decoder to time a completion callback.
 */
package com.talnelor.upet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.MainBottomDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航
 */
public class MainBottomAdapter extends RecyclerView.Adapter<MainBottomAdapter.MainViewHolder> {

    private Context context;
    /**
     * Returned directly by getList. Callers fill it in place and must trigger a notify themselves,
     * because getList does not.
     */
    private List<MainBottomDTO> dataList = new ArrayList<>();
    /**
     * Index of the selected tab. It controls both the GIF icon and the theme text colour in
     * onBindViewHolder.
     */
    private int defaultPosition = 0;

    public List<MainBottomDTO> getList() {
        return dataList;
    }

    /**
     * A full refresh is used so that both the previously selected row and the newly selected row
     * are rebound.
     */
    public void setPosition(int position) {
        defaultPosition = position;
        notifyDataSetChanged();
    }

    public MainBottomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        MainBottomDTO dataBean = dataList.get(position);
        // Position 2 is hard-coded as the release button and skips the normal icon and the badge
        // entirely.
        if (position != 2) {
            holder.ivTabNormal.setVisibility(View.VISIBLE);
            holder.ivTabRelease.setVisibility(View.GONE);
            if (defaultPosition == position) {
                // The selected tab plays its drawableS GIF once. The completion callback here does
                // nothing.
                loadOneTimeGif(context, dataBean.getDrawableS(), holder.ivTabNormal, 1, new GifListener() {
                    @Override
                    public void gifPlayComplete() {
                    }
                });
            } else {
                GlideUtils.loadNormal(context, dataBean.getDrawableN(), holder.ivTabNormal);
            }


            // The badge shows only for a count that parses to a number above zero. For example,
            // "3" shows "3", while "0" or an empty string hide it. A non-numeric count would make
            // Integer.valueOf throw.
            if (!TextUtils.isEmpty(dataBean.getCount()) && Integer.valueOf(dataBean.getCount()) > 0) {
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvMsg.setText(dataBean.getCount());
            } else {
                holder.tvMsg.setVisibility(View.GONE);
            }
        } else {
            holder.ivTabNormal.setVisibility(View.GONE);
            holder.tvMsg.setVisibility(View.GONE);
            holder.ivTabRelease.setVisibility(View.VISIBLE);
            GlideUtils.loadNormal(context, dataBean.getDrawableS(), holder.ivTabRelease);
        }

        // The colour choice runs for every position, including the release button at position 2.
        if (defaultPosition == position) {
            holder.tvTab.setTextColor(context.getResources().getColor(R.color.color_theme));
        } else {
            holder.tvTab.setTextColor(context.getResources().getColor(R.color.color_gray));
        }
        holder.tvTab.setText(StringUtils.notNull(dataBean.getName()));

        // The lambda captures the position and item from bind time. Items added or moved without a
        // rebind report the old values.
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dataBean);
            }
        });
    }

    /**
     * Loads model as a GIF into the view, sets the drawable to loop loopCount times, and schedules
     * listener.gifPlayComplete after the summed frame delays times loopCount. For example, 10
     * frames at 100 ms each with loopCount 1 gives a callback after 1000 ms.
     */
    public static void loadOneTimeGif(Context context, Object model, final ImageView into, int loopCount, final GifListener listener) {
        Glide.with(context)
                .asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its normal way. No
                        // completion callback is scheduled.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // Walks GifDrawable.state to GifState.frameLoader to
                            // GifFrameLoader.gifDecoder by reflection, because the per-frame
                            // delays are only reachable through GifDecoder.getDelay(int).
                            Field field = GifDrawable.class.getDeclaredField("state");
                            field.setAccessible(true);
                            Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState")
                                    .getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                                    .getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object gifDecoder = gifDecoderField.get(frameLoaderField.get(field.get(resource)));
                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);
                            //设置播放次数
                            resource.setLoopCount(loopCount);
                            //计算执行一次gif需要的时间
                            int duration = 0;
                            // Sums each frame's delay in milliseconds to get one full pass through
                            // the animation.
                            for (int i = 0, len = resource.getFrameCount(); i < len; i++) {
                                //获取每一帧动画所需要的时间
                                duration += (int) getDelayMethod.invoke(gifDecoder, i);
                            }
                            //在动画执行完毕后回调
                            into.postDelayed(new Runnable() {
                                // Runs on the view's message queue once the computed time has
                                // elapsed, whether or not the view is still showing this GIF.
                                @Override
                                public void run() {
                                    //动画执行完毕回调
                                    if (listener != null) {
                                        listener.gifPlayComplete();
                                    }
                                }
                            }, duration * loopCount);
                        } catch (NoSuchFieldException e) {
                            // If any reflective step fails, the trace is printed and no callback
                            // is scheduled, but the GIF still displays because the method returns
                            // false below.
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide put the drawable into the target itself.
                        return false;
                    }
                })
                .into(into);
    }

    /**
     * Callback fired once the timed playback of loadOneTimeGif has elapsed.
     */
    public interface GifListener {
        void gifPlayComplete();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Optional; a null listener makes row clicks do nothing.
     */
    private OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onClick(int position, MainBottomDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Non-static inner class whose fields are filled by the generated MainViewHolder binding
     * during construction.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_tab_normal)
        ImageView ivTabNormal;
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.iv_tab_release)
        ImageView ivTabRelease;
        @BindView(R.id.tv_tab)
        TextView tvTab;
        @BindView(R.id.rootView)
        RelativeLayout rootView;

        public MainViewHolder(View itemView) {
            super(itemView);
            // Binding inside the constructor means the fields are ready before onBindViewHolder
            // first touches them.
            ButterKnife.bind(this, itemView);
        }
    }
}
