/*
 * Shows the delivery-address section of the course purchase panel. It shows either the saved
 * receiver's name, phone and full address, or an add-address entry, plus a checkbox the user can
 * toggle when the address is optional. setAddress fixes whether the address is locked as required
 * and routes through updateAddress. updateAddress stores the info, mirrors its id into addressId,
 * swaps the two layouts and picks the title. Tapping either layout opens the web address editor
 * using the listener's product ids. Callers then read hasAddress, needInputAddress and
 * getAddressId to decide whether the order can be submitted.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

/**
 * 课程详情页-购买时，填写地址面板View
 */
public class CourseDetailFloatAddressView extends RelativeLayout {

    /**
     * Address-edit page template whose three %s slots are filled, in order, with the listener's
     * product id, agency id and product type each time an address layout is tapped.
     */
    private static final String ADDRESS_EDIT_URL =
            "https://m.ke.qq.com/addrEdit.html?_bid=167&productid_fid=%s&productid_sid=%s&productid_type=%s&bind=1";
    /**
     * 地址id
     */
    private long addressId = 0;

    /**
     * 地址信息
     */
    private CourseInfo.UserAddressInfo addressInfo;

    /**
     * 需要用户输入地址
     */
    private boolean addressLocked;

    /**
     * 接收者姓名
     */
    private TextView receiverNameView;

    /**
     * 接收者手机号码
     */
    private TextView receiverPhoneView;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 接收者地址
     */
    private TextView receiverAddressView;

    /**
     * Title row. Tapping it toggles the checkbox, but only while the checkbox is visible, that is,
     * when the address is not locked.
     */
    private View addressTitleLayout;

    /**
     * 收件人信息布局
     */
    private View receiverLayout;

    /**
     * 添加新地址布局
     */
    private View addAddressLayout;

    /**
     * 是否填写地址
     */
    private CheckBox addressCheckBox;
    /**
     * 添加新地址文字
     */
    private TextView addAddressText;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 填入地址的监听
     */
    private IAddressViewListener addressViewListener;

    /**
     * Both constructors keep the passed context for starting the editor activity and inflate at
     * once, so every view field is set before any public method runs.
     */
    public CourseDetailFloatAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CourseDetailFloatAddressView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflating with this view as root attaches the layout under this RelativeLayout, which
        // the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_coursedetail_float_adress, this);
        receiverNameView = findViewById(R.id.receiver_name);
        receiverPhoneView = findViewById(R.id.receiver_phonenum);
        titleView = findViewById(R.id.title);
        receiverAddressView = (TextView) findViewById(R.id.receiver_adress);
        //添加地址/更新点击布局
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener there are no product ids to build the editor URL, so the tap
                // does nothing.
                if (addressViewListener != null) {
                    // Passes the formatted URL under the "url" extra. For example, product id 100,
                    // agency id 7 and type 1 fill the three placeholders in that order.
                    Intent intent = new Intent(context, WebOpenUrlActivity.class);
                    intent.putExtra("url",
                            String.format(ADDRESS_EDIT_URL, addressViewListener.getProductId(),
                                    addressViewListener.getProductAgencyId(), addressViewListener.getProductType()));
                    context.startActivity(intent);
                }
            }
        };
        receiverLayout = findViewById(R.id.receiverview);
        // The receiver layout and the add-address layout share one listener, so editing a saved
        // address and adding a new one open the same page.
        receiverLayout.setOnClickListener(onClickListener);
        addAddressLayout = findViewById(R.id.add_address_layout);
        addAddressLayout.setOnClickListener(onClickListener);
        addressCheckBox = (CheckBox) findViewById(R.id.address_checkbox);
        addAddressText = (TextView) findViewById(R.id.add_address_text);

        addressTitleLayout = (View) findViewById(R.id.address_layout_title);
        addressTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden checkbox means the address is locked as required, so the title row
                // cannot switch it off.
                if (addressCheckBox.getVisibility() != VISIBLE) {
                    return;
                }
                boolean selected = !addressCheckBox.isChecked();
                addressCheckBox.setChecked(selected);
                if (selected) {
                    // Re-checking reruns updateAddress with the stored info, which restores the
                    // layout visibility that unchecking changed.
                    updateAddress(addressInfo);
                } else {
                    // Unchecking hides both layouts. The one that was showing becomes INVISIBLE,
                    // so it keeps its space, and the other becomes GONE. addressId is left
                    // unchanged.
                    if (addressInfo != null && addressInfo.addressId > 0) {
                        receiverLayout.setVisibility(View.INVISIBLE);
                        addAddressLayout.setVisibility(View.GONE);
                    } else {
                        receiverLayout.setVisibility(View.GONE);
                        addAddressLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Returns the last positive id stored by updateAddress, or 0 when no saved address is set.
     * Unchecking does not reset it.
     */
    public long getAddressId() {
        return addressId;
    }

    /**
     * 是否客户端已选择填写地址
     */
    public boolean hasAddress() {
        // True when the address is required or the checkbox is checked. It does not test whether
        // an address was actually filled.
        return addressLocked || addressCheckBox.isChecked();
    }

    /**
     * 是否需要输入地址信息才提交数据
     */
    public boolean needInputAddress() {
        // Example: locked with addressInfo null gives true, so submission must wait for an
        // address. Unlocked and unchecked gives false even with no address.
        return (addressLocked || addressCheckBox.isChecked()) && (addressInfo == null || addressId <= 0);
    }

    /**
     * 设置添加地址按钮的红色效果，提示用户必填
     */
    public void setAddAddressViewRed() {
        addAddressLayout.setBackground(getResources().getDrawable(R.drawable.coupon_btn_red));
        addAddressText.setTextColor(getResources().getColor(R.color.add_address_red));
        Drawable drawable = getResources().getDrawable(R.drawable.btn_add_error);
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum width
        // and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addAddressText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Stores the locked flag before updateAddress so the title is chosen against the new value. It
     * then shows the checkbox only when unlocked and checks it, so an optional address starts
     * selected.
     */
    public void setAddress(boolean addressLocked, CourseInfo.UserAddressInfo addressInfo) {
        this.addressLocked = addressLocked;
        updateAddress(addressInfo);
        addressCheckBox.setVisibility(addressLocked ? View.GONE : View.VISIBLE);
        addressCheckBox.setChecked(true);
    }

    /**
     * 填入所需产品地址信息回调
     */
    public void setAddressViewListener(IAddressViewListener addressViewListener) {
        this.addressViewListener = addressViewListener;
    }

    /**
     * 更新地址信息
     */
    public void updateAddress(CourseInfo.UserAddressInfo addressInfo) {
        // Kept even when null or without a positive id, so a later re-check from the title row
        // reuses it.
        this.addressInfo = addressInfo;
        //更新地址
        if (addressInfo != null && addressInfo.addressId > 0) {
            //添加地址按钮隐藏，地址显示
            addAddressLayout.setVisibility(View.GONE);
            receiverLayout.setVisibility(View.VISIBLE);
            addressId = addressInfo.addressId;
            // Each text is set only when its value is non-empty, so an empty value leaves the
            // previous text showing.
            if (!TextUtils.isEmpty(addressInfo.phoneNum)) {
                receiverPhoneView.setText(addressInfo.phoneNum);
            }
            if (!TextUtils.isEmpty(addressInfo.addressReceiver)) {
                receiverNameView.setText(addressInfo.addressReceiver);
            }
            if (!TextUtils.isEmpty(addressInfo.address)) {
                // Province, city, district and street are joined with no separator. The line is
                // written only when the street part is non-empty.
                receiverAddressView.setText(
                        addressInfo.province + addressInfo.city + addressInfo.district + addressInfo.address);
            }
        }
        else {
            //添加地址按钮显示，地址隐藏
            addressId = 0;
            // No positive id means no usable address: addressId falls back to 0 and the
            // add-address entry is shown.
            addAddressLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);
        }
        //必须填写地址
        if (!addressLocked) {
            // Unlocked always shows the need-address title. Locked picks between the saved-address
            // and input-address titles by the same positive-id test as above.
            titleView.setText(R.string.need_address);
        }
        else {
            //已填写地址
            if (addressInfo != null && addressInfo.addressId > 0) {
                titleView.setText(R.string.books_address);
            }
            else {
                titleView.setText(R.string.input_address);
            }
        }
    }


    /**
     * 填入所需产品信息
     */
    public interface IAddressViewListener {
        /**
         * The three getters are read afresh on every tap of an address layout, so their values may
         * change after setAddressViewListener.
         */
        String getProductAgencyId();

        String getProductId();

        String getProductType();
    }
}
