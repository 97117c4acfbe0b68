/*
 * Keeps a string passed in through setData and shows it in the tvData text view each time
 * onCreateView inflates the page layout.
 */
package com.garsano.xmepark.section.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseFragment;

/**
 * TabHostActivity 的一页，显示 setData 传入的文字
 */
public class TabFragment extends BaseFragment {

    private String data;

    public void setData(String data) {
        // Call this before the view is created, because a later call does not update a view
        // already shown. A null value leaves the text empty.
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        TextView tvData = (TextView) view.findViewById(R.id.tvData);
        tvData.setText(data);
        return view;
    }
}
