/*
 * Base for course-card chat rows. On render it reads the message's course item, shows its cover,
 * title and price, and makes the card open the matching course page. Cover loading completes
 * partial URLs, and the course type decides which detail screen a tap opens.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

import java.util.Locale;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
abstract class CourseInfoItemView extends AvatarItemView<ChatPrivateMessage> {

    private View infoLayout;
    private ImageView coverImage;
    private TextView titleText;
    private TextView priceText;

    CourseInfoItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void initView() {
        super.initView();
        infoLayout = itemView.findViewById(R.id.item_chat_courseinfo_layout);
        coverImage = (ImageView) itemView.findViewById(R.id.item_chat_courseinfo_cover_imgv);
        titleText = (TextView) itemView.findViewById(R.id.item_chat_courseinfo_title_txt);
        priceText = (TextView) itemView.findViewById(R.id.item_chat_courseinfo_price_txt);

    }

    @Override
    public void renderView(final ChatPrivateMessage message) {
        super.renderView(message);
        // The cast assumes the message carries a course item. A null item stops right after the
        // avatar is drawn.
        final MsgItemDef.CourseInfoItem item = (MsgItemDef.CourseInfoItem) message.msgItem;
        if (item == null) {
            return;
        }
        loadCover(item.coverUrl);
        titleText.setText(item.courseTitle);
        String price;
        // Price is in cents. Zero or below shows the free label, and 1990 becomes "¥19.90" after
        // float division by 100.
        if (item.price <= 0) {
            price = "免费";
        } else {
            price = String.format(Locale.getDefault(), "¥%.2f", item.price * 1f / 100);
        }
        priceText.setText(price);

        // The listener captures this item, so each render binds the card to its own course.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onCourseClick(item);
            }
        });
    }

    private void onCourseClick(final MsgItemDef.CourseInfoItem item) {
        // Type 1 opens the course detail screen by id and type 2 the package screen. Any other
        // type does nothing on tap.
        if (item.courseType == 1) { //普通课
            CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
            extraInfo.courseId = item.courseId;
            CourseDetailActivity.startActivity(extraInfo);
        } else if (item.courseType == 2) {  // 超级课程
            PackageDetailActivity.startPackageDetailActivity(itemView.getContext(), item.courseId, 0);
        }
    }

    // 加载图片
    private void loadCover(String coverUrl) {
        // An empty URL skips loading and shows the default cover.
        if (TextUtils.isEmpty(coverUrl)) {
            coverImage.setImageResource(R.drawable.default_cover);
            return;
        }
        // A URL not starting with http, such as a protocol-relative one beginning with //, gets an
        // http: prefix so the loader receives a full address.
        if (!coverUrl.startsWith("http")) {  //网络url不完整
            coverUrl = "http:" + coverUrl;
        }
        ImageLoaderProxy.displayImage(coverUrl, coverImage, BitmapDisplayOptionMgr.getDefaultImageOptions(R.drawable.default_cover));
    }
}
