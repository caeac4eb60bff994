/*
 * Shows a two-column grid of music tracks for one category, whose id is read from the fragment
 * arguments. onCreateView inflates the layout, binds the views, and then calls initData, which
 * builds the grid and its adapter and starts observing the MusicListVM list for that category.
 * Each list emission replaces the adapter data, adds the shared header if it is missing, and hides
 * the progress bar. Tapping a track marks it as the only selected entry, redraws the grid, and
 * posts a ChangeMusicEvent with its track id on the default EventBus.
 */
package com.dorvalia.helpsleep.pages.music_list.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseFragment;
import com.dorvalia.helpsleep.event.ChangeMusicEvent;
import com.dorvalia.helpsleep.pages.music_list.MusicListVM;

import org.greenrobot.eventbus.EventBus;

public class MusicRvFragment extends BaseFragment {
    private static final String TAG = "MusicRvFragment";
    /**
     * Bundle key under which newInstance stores the category that subscribeMusicList later reads
     * back.
     */
    private static final String KEY_CATEGORY = "key_category";
    private MusicListVM mViewModel;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private RvAdapter mAdapter;

    /**
     * Creating the fragment through this factory is required, because subscribeMusicList calls
     * requireArguments, which throws if no arguments Bundle was set.
     */
    public static MusicRvFragment newInstance(int category) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY, category);
        MusicRvFragment fragment = new MusicRvFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_music_rv, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initViews(View v) {
        mRecyclerView = v.findViewById(R.id.rv_fmrv);
        mProgressBar = v.findViewById(R.id.pb_fmrv);
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    protected void initData() {
        // NewInstanceFactory.create just instantiates the class, so this MusicListVM is not kept
        // in a ViewModelStore and each initData call gets a fresh instance.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(MusicListVM.class);
        //设置layoutManager
        mRecyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        //设置adapter
        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MusicListVM.MusicBO bo = (MusicListVM.MusicBO) adapter.getData().get(position);
                for (MusicListVM.MusicBO data : mAdapter.getData()) {
                    // Selection is decided by track id equality, not by position, so every entry
                    // sharing the tapped id is flagged and all others are cleared; with ids A, B,
                    // A and a tap on the first A, both A rows show the playing icon.
                    if (data.data.getTrackId().equals(bo.data.getTrackId())) {
                        data.selected = true;
                    } else {
                        data.selected = false;
                    }
                    adapter.notifyDataSetChanged();
                }
                Log.d(TAG, "onItemClick: "+bo);
                // The click only announces the track id; playback itself is left to whichever
                // EventBus subscriber handles ChangeMusicEvent.
                EventBus.getDefault().post(new ChangeMusicEvent(bo.data.getTrackId()));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        //数据监听
        subscribeMusicList();
    }

    private void subscribeMusicList() {
        // The observer is tied to this fragment's lifecycle, so updates arrive only while it is at
        // least started.
        mViewModel.getMusicList(requireArguments().getInt(KEY_CATEGORY)).observe(this, list -> {
            Log.d(TAG, "subscribeMusicList: "+list);
            mAdapter.setList(list);
            // Called on every emission; the guard in addHeader keeps the grid to a single header.
            addHeader();
            mProgressBar.setVisibility(View.GONE);
            Log.d(TAG, "subscribeMusicList: "+mAdapter.getHeaderLayoutCount());
        });
    }

    private void addHeader() {
        // A header count of zero means none has been added yet, so repeated list updates do not
        // stack extra headers.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_music_list, null);
            mAdapter.addHeaderView(header);
        }
    }

    /**
     * Static nested class, so it holds no reference to the fragment; it binds each MusicBO to
     * item_music_list.
     */
    private static class RvAdapter extends BaseQuickAdapter<MusicListVM.MusicBO, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_music_list);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, MusicListVM.MusicBO bo) {
            TextView tvContent = holder.getView(R.id.tv_iml_text);
            ImageView ivIcon = holder.getView(R.id.iv_iml_icon);
            ImageView ivPlay = holder.getView(R.id.iv_iml_playing);
            tvContent.setText(bo.data.getTitle());
            // Only the selected entry shows the playing icon, which makes selection a single
            // visual marker per row.
            ivPlay.setVisibility(bo.selected ? View.VISIBLE : View.GONE);
            // Glide is bound to the application context, so loads are not cancelled with the
            // fragment; images are circle-cropped and sized to 78dp, for example 234 px at density
            // 3, since 78 × 3 + 0.5 truncates to 234.
            Glide.with(Utils.getApp())
                    .load(bo.data.getCustomCoverUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).override(SizeUtils.dp2px(78)))
                    .into(ivIcon);
            if (bo.selected) {
                ivPlay.setVisibility(View.VISIBLE);
            } else {
                ivPlay.setVisibility(View.GONE);
            }

        }
    }
}
