/*
 * Parses a JSON description of chat contacts, groups and phone numbers into three lists through
 * setData, then refreshUI inflates one row per entry into the container. Tapping a row launches an
 * external intent (a chat, a group join page or the dialer) and sends a click report carrying the
 * course id, term id and fee set through the setters. Group join URLs are fetched over HTTP on
 * first tap and cached on the Qun object, so later taps open directly. Group rows appear only when
 * KernelUtil.isQQAsset() is true.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListView extends LinearLayout {
    
    /**
     * Stored as each row's tag so the click handlers can recover which contact was tapped.
     */
    private class ContactItemHolder {
        ImageView icon;
        TextView label;
        String value;
        int index;
    }

    public class ServiceQQ {
        public String nick = null;
        public String uin = null;
        public String url = null;

        public ServiceQQ(String nick, String uin, String url) {
            this.nick = nick;
            this.uin = uin;
            this.url = url;
        }
    }

    /**
     * encodedUrl starts null and is filled once the join URL has been fetched, so later taps on
     * the same group skip the request.
     */
    public class Qun {
        public String id = null;
        public String name = null;
        public String encodedUrl = null;

        public Qun(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
    
    private ArrayList<ServiceQQ> qqList = null;
    private ArrayList<Qun> qunList = null;
    private ArrayList<String> telList = null;
    private LinearLayout contactContainer = null;
    private Button cancelButton  = null;
    private Context context = null;
    private String courseId = null;
    private String termId = null;
    /**
     * Used only to derive course_fee in click reports.
     */
    private int price = 0;

    public ContactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initViews();
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public ContactListView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    /**
     * Appends one group, one chat contact and one phone number without clearing the lists, so
     * entries parsed before the call stay in front.
     */
    private void addDefaultContacts() {
        Qun qun = new Qun("10000000", "测试群");
        qunList.add(qun);

        ServiceQQ qq = new ServiceQQ("测试人员", "100000000", "");
        qqList.add(qq);

        telList.add("10086");
    }

    private void fetchGroupUrl(final Qun qun) {
        // Runs asynchronously; onError does nothing, so a failed request leaves the tap without
        // effect and the next tap requests again.
        HttpModel.getGroupEncode(qun.id, new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                String url = GsonUtil.getString(result, "url");
                // The one-argument encode uses the platform default charset; the result is cached
                // on the same Qun object held in qunList and becomes a query value in the join
                // URI.
                qun.encodedUrl = URLEncoder.encode(url);
                openGroupUrl(qun.encodedUrl);
            }

            @Override
            public void onError(@NotNull String error) {

            }
        });
    }

    private void initViews() {
        qqList = new ArrayList<ServiceQQ>();
        qunList = new ArrayList<Qun>();
        telList = new ArrayList<String>();
        // Every constructor creates the lists here before inflating, so setData and refreshUI can
        // rely on them being non-null.
        LayoutInflater.from(this.context).inflate(R.layout.layout_course_contactlist, this);
        contactContainer = (LinearLayout)findViewById(R.id.contactlistContainer);
        cancelButton = (Button)findViewById(R.id.contactlist_cancel);
    }

    private boolean openGroupUrl(String encodedUrl) {
        Intent joinIntent = new Intent();
        Uri joinUri = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + encodedUrl);
        joinIntent.setData(joinUri);
        // startActivity throws when no installed app handles the scheme; the catch turns that into
        // a false result instead of a crash.
        try {
            context.startActivity(joinIntent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    
    public boolean createQQChat(String uin) {
        Intent intent = new Intent();
        // The uin fills the single %s of the chat URI.
        String qqUin = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", uin);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(qqUin));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean joinQQGroup(String id) {
        // 判断是否登录
        if (!LoginMgr.getInstance().isLogin()) {
            return false; 
        }

        // Linear search by id; true means a matching group was found, not that its page opened,
        // since neither openGroupUrl's result nor the async fetch outcome is checked here.
        for (int i = 0; i < qunList.size(); i++) {
            if (id.equals(qunList.get(i).id)) {
                if (qunList.get(i).encodedUrl != null) {
                    openGroupUrl(qunList.get(i).encodedUrl);
                } else {
                    fetchGroupUrl(qunList.get(i));
                }
                return true;
            }
        }
        return false;
    }

    public boolean jumpToTel(String tel) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        intent.setAction(Intent.ACTION_DIAL);
        
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void refreshUI(String infoJson) {
        setData(infoJson);
        refreshUI();
    }

    public void refreshUI() {
        if (contactContainer == null) {
            return;
        }
        // Clearing first lets refreshUI run repeatedly without stacking duplicate rows.
        contactContainer.removeAllViews();
        
        // Shared by all three loops, so afterwards it holds the last row added, whichever list it
        // came from.
        View item = null;

        // QQ 列表
        for (int i = 0; i < qqList.size(); i++) {
            item = LayoutInflater.from(this.context).inflate(R.layout.layout_contact_person_item, null);
            ContactItemHolder holder = new ContactItemHolder();
            holder.icon = (ImageView)item.findViewById(R.id.contacttype_img);
            holder.label = (TextView)item.findViewById(R.id.contacttext);
            holder.index = i;
            item.setTag(holder);

            holder.icon.setImageResource(R.drawable.qq_icon);
            holder.label.setText(qqList.get(i).nick);
            holder.value = qqList.get(i).uin;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactItemHolder holder = (ContactItemHolder) v.getTag();
                    if (holder != null) {
                        createQQChat(holder.value);
                        reportClickEvent("coursedetail_detail_contactinstitutionQQ");
                    }
                }
            });
            contactContainer.addView(item);
        }

        // Group rows are built only in this case; the qunList entries are kept either way.
        if (KernelUtil.isQQAsset()) {
            // QQ群 列表
            for (int i = 0; i < qunList.size(); i++) {
                item = LayoutInflater.from(this.context).inflate(R.layout.layout_contact_person_item, null);
                ContactItemHolder holder = new ContactItemHolder();
                holder.icon = (ImageView)item.findViewById(R.id.contacttype_img);
                holder.label = (TextView)item.findViewById(R.id.contacttext);
                holder.index = i;
                item.setTag(holder);

                holder.icon.setImageResource(R.drawable.qqqun_icon);
                holder.label.setText(qunList.get(i).name);
                holder.value = qunList.get(i).id;

                item.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ContactItemHolder holder = (ContactItemHolder) v.getTag();
                        if (holder != null) {
                            String encodedKey = URLEncoder.encode(holder.value);
                            joinQQGroup(encodedKey);
                            reportClickEvent("coursedetail_detail_contactinstitutionQQGroup");
                        }
                    }
                });
                contactContainer.addView(item);
            }
        }

        // 电话列表
        for (int i = 0; i < telList.size(); i++) {
            item = LayoutInflater.from(this.context).inflate(R.layout.layout_contact_person_item, null);
            ContactItemHolder holder = new ContactItemHolder();
            holder.icon = (ImageView) item.findViewById(R.id.contacttype_img);
            holder.label = (TextView) item.findViewById(R.id.contacttext);
            holder.index = i;
            item.setTag(holder);

            holder.icon.setImageResource(R.drawable.tel_icon);
            holder.label.setText(telList.get(i));
            
            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Phone rows never set holder.value, so the number is read back from the label
                    // text.
                    ContactItemHolder holder = (ContactItemHolder) v.getTag();
                    if (holder != null) {
                        jumpToTel(holder.label.getText().toString());
                        reportClickEvent("coursedetail_detail_contactinstitutionTel");
                    }
                }
            });
            contactContainer.addView(item);
        }
        
        // 隐藏最后的divider
        if (item != null) {
            ImageView divider = (ImageView) item.findViewById(R.id.contact_item_divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    public void reportClickEvent(String reportId) {
        Map<String, String> map = new HashMap<String, String>();
        // A null course id is sent as an empty string, while termId goes in as set, possibly null.
        map.put("course_id", courseId == null ? "" : courseId);
        map.put("term_id", termId);
        // The price is divided by 100 as a float: 1999 is sent as "19.99" and 0 as "0.0".
        map.put("course_fee", String.valueOf(this.price/100f));
        Report.reportCustomData(reportId, true, -1L, map, false);
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
    
    public void setData(String json) {
        try {
            // Each call replaces the previous contacts rather than adding to them.
            qqList.clear();
            qunList.clear();
            telList.clear();
            
            JSONObject obj = new JSONObject(json);
            // optJSONArray returns null for a missing or non-array key, so the other lists are
            // still read; a missing group list adds the defaults.
            JSONArray qqs = obj.optJSONArray("service_qq");
            if (qqs != null) {
                for (int i = 0, n = qqs.length(); i < n; ++i) {
                    JSONObject qq = qqs.getJSONObject(i);
                    // getString throws JSONException when a key is missing, which skips the rest
                    // of parsing and goes to the catch below.
                    String nick = qq.getString("nick");
                    String uin = qq.getString("uin");
                    String url = qq.getString("url");
                    qqList.add(new ServiceQQ(nick, uin, url));
                }
            }

            JSONArray quns = obj.optJSONArray("quns");
            if (quns != null) {
                for (int i = 0, n = quns.length(); i < n; ++i) {
                    JSONObject qun = quns.getJSONObject(i);
                    String id = qun.getString("id");
                    String name = qun.getString("name");
                    qunList.add(new Qun(id, name));
                }
                // An empty group array counts as a missing one; since addDefaultContacts also
                // fills the other lists, the default chat contact lands after parsed ones and
                // tel_list entries follow the default number.
                if (quns.length() == 0) {
                    addDefaultContacts();
                }
            } else {
                addDefaultContacts();
            }

            JSONArray tels = obj.optJSONArray("tel_list");
            if (tels != null) {
                for (int i = 0, n = tels.length(); i < n; ++i) {
                    String tel = tels.getString(i);
                    telList.add(tel);
                }
            }
            
        } catch (JSONException e) {
            // Invalid JSON or a malformed entry ends up here with earlier entries kept and
            // defaults appended: a bad second group leaves the first group, the parsed chat
            // contacts and the defaults, and tel_list is never read.
            addDefaultContacts();
            e.printStackTrace();
        }
    }
    
    public void setOnCancelClickListener(View.OnClickListener listener) {
        // Does nothing if the inflated layout has no cancel button.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }
}
