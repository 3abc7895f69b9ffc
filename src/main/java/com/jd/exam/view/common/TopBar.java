/*
 * A title bar that inflates its own layout into itself, holding a left image button, a right image
 * button and a title text. The bar listens for clicks on both buttons and forwards each click, by
 * view id, to an optional listener stored through the setters. Callers therefore register
 * listeners on the bar instead of on the buttons. Other methods toggle button visibility, swap
 * icons, set the title and resize the right button.
 */
package com.jd.exam.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.exam.utils.DensityUtils;
import com.jd.jdexam.R;

public class TopBar extends LinearLayout implements View.OnClickListener {

    private TextView tv;
    private ImageButton iLBtn;
    private ImageButton iRBtn;
    private Context mContext;
    private OnClickListener mImageLeftButtonOnClickListener;
    private OnClickListener mImageRightButtonOnClickListener;
    public TopBar(Context context) {
        // Passes null attributes so both constructors go through the same inflation.
        this(context, null);
    }
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageButton getiLBtn() {
        return iLBtn;
    }

    /**
     * Only swaps the stored reference. The new button gets no click forwarding, and later
     * visibility, icon and size calls act on it instead of the inflated one.
     */
    public void setiLBtn(ImageButton iLBtn) {
        this.iLBtn = iLBtn;
    }

    public ImageButton getiRBtn() {
        return iRBtn;
    }

    public void setiRBtn(ImageButton iRBtn) {
        this.iRBtn = iRBtn;
    }

    public TextView getTv() {
        return tv;
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }

    public OnClickListener getmImageLeftButtonOnClickListener() {
        return mImageLeftButtonOnClickListener;
    }

    public void setmImageLeftButtonOnClickListener(
            OnClickListener mImageLeftButtonOnClickListener) {
        // Replaces any earlier listener; passing null turns forwarding off.
        this.mImageLeftButtonOnClickListener = mImageLeftButtonOnClickListener;
    }

    public OnClickListener getmImageRightButtonOnClickListener() {
        return mImageRightButtonOnClickListener;
    }

    public void setmImageRightButtonOnClickListener(
            OnClickListener mImageRightButtonOnClickListener) {
        this.mImageRightButtonOnClickListener = mImageRightButtonOnClickListener;
    }

    private void init() {
        // Attaching with true adds the inflated children to this LinearLayout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(mContext).inflate(R.layout.topbar,
                this, true);
        iLBtn = (ImageButton) findViewById(R.id.image_topbar_let);
        iRBtn = (ImageButton) findViewById(R.id.image_topbar_right);
        tv = (TextView) findViewById(R.id.top_title);
        iLBtn.setOnClickListener(this);
        iRBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the target, so a click from any other view is ignored.
        final int id = v.getId();
        if (id == R.id.image_topbar_let) {
            doLeftImageButtonClick(v);
        } else if (id == R.id.image_topbar_right) {
            doRightImageButtonClick(v);
        }
    }

    private void doLeftImageButtonClick(View v) {
        // When no listener is set, the click is dropped.
        if (mImageLeftButtonOnClickListener != null) {
            mImageLeftButtonOnClickListener.onClick(v);
        }
    }

    private void doRightImageButtonClick(View v) {
        if (mImageRightButtonOnClickListener != null) {
            mImageRightButtonOnClickListener.onClick(v);
        }
    }

    public void showLeftImageButton(boolean flag){
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        if(flag) iLBtn.setVisibility(View.VISIBLE);
        else iLBtn.setVisibility(View.INVISIBLE);
    }

    public void showRightImageButton(boolean flag){
        if(flag) iRBtn.setVisibility(View.VISIBLE);
        else iRBtn.setVisibility(View.INVISIBLE);
    }

    public void setLeftImageResource(int ImageId){
        iLBtn.setImageResource(ImageId);
    }

    public void setRightImageResource(int ImageId){
        iRBtn.setImageResource(ImageId);
    }

    public void setText(String text){
        tv.setText(text);
    }

    public void setiRButtonSize(int x, int y){
        ViewGroup.LayoutParams layoutParams = iRBtn.getLayoutParams();
        // Each argument is halved with integer division before dp conversion, e.g. x=45 gives
        // 22dp. This relies on the layout params the button got from inflation, and
        // setLayoutParams triggers a new layout.
        layoutParams.width = DensityUtils.dp2px(getContext(),x/2);
        layoutParams.height = DensityUtils.dp2px(getContext(),y/2);
        iRBtn.setLayoutParams(layoutParams);
    }
}
