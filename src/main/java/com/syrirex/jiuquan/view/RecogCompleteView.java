/*
 * A result screen that shows a success, failure or collection-failure panel with matching buttons,
 * and forwards taps to a RecogCompleteInterface. The constructor inflates the layout into this
 * view and binds every child and click handler at once. setEvent can be called at any time
 * afterwards, because the handlers read the field at tap time. Callers then choose what is shown
 * with showResult or showTitle.
 */
package com.syrirex.jiuquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrirex.android.uitls.MResource;

/**
 * 结果页面
 */

public class RecogCompleteView extends RelativeLayout {

    /**
     * The top bar. Every showResult branch makes it visible.
     */
    RelativeLayout rl_top;

    LinearLayout ll_result_succuss;
    LinearLayout ll_result_failed;

    LinearLayout btn_group_success;
    LinearLayout btn_group_failed;

    LinearLayout ll_top_back;

    ImageView ivComplete;
    ImageView ivAgain;
    LinearLayout ll_collect_fail;

    TextView tv_result_tip2;

    TextView okShow;

    TextView tv_alive_failMsg;

    RecogCompleteInterface mCompleteInterface;

    /**
     * This is the only constructor, so the view is created from XML inflation or with explicit
     * attributes.
     */
    public RecogCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout's children are added under this view and the
        // returned view is this one. The lookups below therefore search inside it.
        View view = inflater.inflate(MResource.getIdByName(context, "layout", "aeye_result_view"), this, true);

        init(context, view);
    }

    public void setEvent(RecogCompleteInterface mCompleteInterface) {
        this.mCompleteInterface = mCompleteInterface;
    }

    private void init(Context context, View view) {
        rl_top = (RelativeLayout) view.findViewById(MResource.getIdByName(context, "id", "rl_top_bar"));

        ll_top_back = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_top_back"));

        ll_result_succuss = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_result_succuss"));
        ll_result_failed = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_result_failed"));

        btn_group_success = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "btn_group_success"));
        btn_group_failed = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "btn_group_failed"));

        ll_collect_fail = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_collect_fail"));

        ivComplete = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "btn_result_succed"));

        ivAgain = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "btn_result_again"));

        tv_result_tip2 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_result_tip2"));

        tv_alive_failMsg = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_alive_failMsg"));

        okShow = (TextView) view.findViewById(MResource.getIdByName(context, "id", "okShow"));

        // Each handler checks the interface at tap time, so taps do nothing before setEvent is
        // called.
        ivComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCompleteInterface != null) {
                    mCompleteInterface.onCompleteRecog();
                }
            }
        });

        ivAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCompleteInterface != null) {
                    mCompleteInterface.onAgain();
                }
            }
        });

        ll_top_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCompleteInterface != null) {
                    mCompleteInterface.onBack();
                }
            }
        });

    }

    public void showTitle() {
        rl_top.setVisibility(VISIBLE);
    }

    /**
     * Example: showResult(1, tip) reveals the success panel and buttons and puts tip in okShow.
     * Code 2 reveals the collection-fail panel with the failed buttons and writes tip to
     * tv_alive_failMsg. Code 0 shows the failed panel and leaves resultTip unused.
     */
    public void showResult(int resultCode, String resultTip) {
        // The branches only set views to VISIBLE and never hide any. A second call with a
        // different code adds its panels to those already showing.
        switch (resultCode) {
            case 0:
                rl_top.setVisibility(VISIBLE);
                ll_result_failed.setVisibility(VISIBLE);
                btn_group_failed.setVisibility(VISIBLE);
                break;
            case 1:
                rl_top.setVisibility(VISIBLE);
                ll_result_succuss.setVisibility(VISIBLE);
                btn_group_success.setVisibility(VISIBLE);
                okShow.setText(resultTip);
                break;
            case 2:
                rl_top.setVisibility(VISIBLE);
                btn_group_failed.setVisibility(VISIBLE);
                ll_collect_fail.setVisibility(VISIBLE);
                tv_alive_failMsg.setText(resultTip);
                break;
            // Any other code shows the same panels as case 0, but also writes resultTip to
            // tv_result_tip2.
            default:
                rl_top.setVisibility(VISIBLE);
                ll_result_failed.setVisibility(VISIBLE);
                btn_group_failed.setVisibility(VISIBLE);
                tv_result_tip2.setText(resultTip);
                break;
        }
    }


}
