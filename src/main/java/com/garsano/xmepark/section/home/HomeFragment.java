/*
 * Builds a home fragment with an image banner and buttons that open other screens. onCreateView
 * inflates the layout only once and keeps it in view. initView runs before initData because
 * initData drives the banner that initBanner looks up. The banner is given networkImages while it
 * is still empty, and initData then fills that same list and calls notifyDataSetChanged. The shake
 * button plays one animation on both the text field and the button.
 */
package com.garsano.xmepark.section.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseFragment;
import com.garsano.xmepark.general.widget.banner.ConvenientBanner;
import com.garsano.xmepark.general.widget.banner.holder.CBViewHolderCreator;
import com.garsano.xmepark.general.widget.banner.holder.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {


    private Button btn_shake;
    private EditText et;
    /**
     * Cached root view; onCreateView reuses it, so setup runs only once per fragment instance.
     */
    private View view;
    private Context context;
    /**
     * Shared by reference with the banner through setPages, so entries added later show after
     * notifyDataSetChanged.
     */
    private List<String> networkImages = new ArrayList<>();
    private ConvenientBanner<String> banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and sets up. Later calls return the cached view, so the
        // three URLs are not added a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            initView();
            initData();
        }
        return view;
    }


    private void initData() {
        // All three entries point to the same image, so the banner has three identical pages.
        networkImages.add(ApiConfig.IMAGE_URL + "img/bd_logo1.png");
        networkImages.add(ApiConfig.IMAGE_URL + "img/bd_logo1.png");
        networkImages.add(ApiConfig.IMAGE_URL + "img/bd_logo1.png");
        // With the three entries above, the size is 3, so the banner loops, shows the two-state
        // indicator and turns pages automatically with an interval of 3000.
        if (networkImages.size() > 1) {
            //设置循环
            banner.setCanLoop(true);
            //设置指示器
            banner.setPageIndicator(new int[]{R.drawable.ic_indicator_default, R.drawable.ic_indicator_selected});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            banner.startTurning(3000);
        } else {
            banner.setCanLoop(false);
            banner.stopTurning();
        }
        // Needed because setPages ran while the list was still empty.
        banner.notifyDataSetChanged();
    }


    private void initView() {
        // The context saved here is the one used later for every Intent in onClick.
        context = getContext();

        // Must run before initData, which calls methods on banner.
        initBanner();

        Button btn_recycle = (Button) view.findViewById(R.id.btn_recycle);
        btn_recycle.setOnClickListener(this);

        Button btn_recycle_delete = (Button) view.findViewById(R.id.btn_recycle_delete);
        btn_recycle_delete.setOnClickListener(this);


        Button btn = (Button) view.findViewById(R.id.btn);
        btn.setOnClickListener(this);

        Button btn_timer = (Button) view.findViewById(R.id.btn_timer);
        btn_timer.setOnClickListener(this);

        Button btn_eventBus = (Button) view.findViewById(R.id.btn_eventBus);
        btn_eventBus.setOnClickListener(this);

        Button btn_fragment = (Button) view.findViewById(R.id.btn_fragment);
        btn_fragment.setOnClickListener(this);

        Button btn_Glide = (Button) view.findViewById(R.id.btn_Glide);
        btn_Glide.setOnClickListener(this);

        et = (EditText) view.findViewById(R.id.et);
        btn_shake = (Button) view.findViewById(R.id.shake);
        btn_shake.setOnClickListener(this);
    }

    private void initBanner() {
        banner = (ConvenientBanner<String>) view.findViewById(R.id.banner);
        if (banner != null) {
            banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages);
        }

    }

    @Override
    public void onClick(View v) {
        // Each button opens its own activity, except the shake button, which only plays an
        // animation.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn:
                intent = new Intent(context, SecActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_recycle:
                intent = new Intent(context, RecycleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_recycle_delete:
                intent = new Intent(context, RecyclerDelActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_timer:
                intent = new Intent(context, TimerActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_eventBus:
                intent = new Intent(context, OneActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_fragment:
                intent = new Intent(context, TabHostActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_Glide:
                intent = new Intent(context, GlideActivity.class);
                startActivity(intent);
                break;
            case R.id.shake:
                // The same Animation instance runs on both views.
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);//加载动画资源文件
                et.startAnimation(shake); //给组件播放动画效果
                btn_shake.startAnimation(shake);
                break;
        }
    }

}
