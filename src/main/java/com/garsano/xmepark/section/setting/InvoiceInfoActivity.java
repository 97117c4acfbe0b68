/*
 * Shows the invoice info screen with its title taken from a string resource. The activity is the
 * back icon's click listener, and onClick finishes it.
 */
package com.garsano.xmepark.section.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;

/**发票信息
 */
public class InvoiceInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvTitle;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        initView();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.invoice_info));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Switching on the view id lets one listener serve several views; only the back icon is
        // handled, and other ids are ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
