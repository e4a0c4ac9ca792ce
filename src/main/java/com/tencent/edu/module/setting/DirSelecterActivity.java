/*
 * Lets the user browse directories on the detected storage devices and pick one as the offline
 * download location. onCreate collects storage roots into storagePaths, with matching labels in
 * storageLabels. navigateTo then rebuilds the adapter either for a directory or, when given null,
 * for the device list, and currentPath is null exactly while that device list is shown. List
 * clicks and the device popup move through navigateTo, and the confirm button appends an Edu
 * subfolder, creates it and saves the path through SettingUtil. slideDirection is shared between
 * navigateTo and the adapter, so newly built rows slide in from the side that matches the move.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文件系统目录浏览
 *
 */
public class DirSelecterActivity extends CommonActionBarActivity {

    /**
     * Directory being shown, or null while the storage device list is displayed. In that state
     * confirm only shows a toast and the device button does nothing.
     */
    private String currentPath;
    private PopupWindow popupWindow;
    private TextView currentPathView;
    /**
     * storagePaths and storageLabels are parallel lists: index i in each describes the same
     * device, and the device number shown to the user is i + 1.
     */
    ListView listView;
    List<String> storagePaths = new ArrayList<String>();
    List<String> storageLabels = new ArrayList<String>();
    private FileListAdapter adapter;
    private Button confirmButton;
    private Button deviceButton;
    /**
     * 0 means no row animation. 1 slides rows in from the left (moving up or to the device list),
     * and 2 slides them in from the right (moving deeper or away from the device list). navigateTo
     * sets this value and getView reads it.
     */
    int slideDirection = 0;

    /**
     * Rebuilds the list for nextDir, or the device list when nextDir is null. The direction comes
     * from comparing path lengths: going from /a/b/c to /a/b gives 1, and going from /a/b to
     * /a/b/c gives 2.
     */
    private void navigateTo(String nextDir) {
        adapter.clear();
        if (currentPath != null) {
            if (nextDir != null) {
                slideDirection = currentPath.length() > nextDir.length() ? 1 : 2;
            } else {
                slideDirection = 1;
            }
        } else {
            slideDirection = 2;
        }
        // Resets the direction after 50 ms, so only rows built for this navigation animate and
        // rows created later while scrolling do not.
        listView.postDelayed(new Runnable() {
            public void run() {
                slideDirection = 0;
            }
        }, 50);
        currentPath = nextDir;
        updateConfirmButton();
        int position = 0;
        if (nextDir != null) {
            // 位于某个存储设备上, 显示当前的设备或目录
            position = 0;
            // Finds the first storage root that is a prefix of the path. For example, with roots
            // [/r0, /r1] and path /r1/x, position ends at 1, the button reads device 2 and the
            // label shows /x. If no root matches, position equals the list size and both views
            // keep their old text.
            Iterator<String> iterator = storagePaths.iterator();
            while (iterator.hasNext()) {
                if (currentPath.startsWith(iterator.next())) {
                    break;
                }
                position++;
            }
            if (position < storagePaths.size()) {
                deviceButton.setText("设备" + (position + 1));
                currentPathView.setText(currentPath.substring(storagePaths.get(position).length()));
            }
            // 获取当前目录下的子目录
            File dir = new File(nextDir);
            File items[] = dir.listFiles();
            // 如果是存储设备的根目录, 那么返回上一级目录之后就是显示存储设备
            String parentPath = isStorageRoot(nextDir) ? null : dir.getParent();
            // 当前目录的上级目录项
            FileItem fileItem = new FileItem();
            fileItem.path = parentPath;
            fileItem.name = ".. (返回上级目录)";
            fileItem.iconRes = R.drawable.document_folder;
            adapter.add(fileItem);
            // listFiles returns null when the directory can't be listed, which leaves only the
            // parent entry. Plain files and hidden directories are left out.
            if (items != null) {
                for (File file : items) {
                    if (file.isDirectory() && !file.isHidden()) {
                        FileItem curFileItem = new FileItem();
                        curFileItem.path = file.getAbsolutePath();
                        curFileItem.name = file.getName();
                        curFileItem.iconRes = file.isDirectory() ? R.drawable.document_folder : R.drawable.document_file;
                        adapter.add(curFileItem);
                    }
                }
            }
        } else {
            // Device list: one entry per storage root, labelled from storageLabels at the same
            // index, with no parent entry.
            currentPathView.setText(" 选择存储设备");
            position = 0;
            for (String curPath : storagePaths) {
                FileItem storageFileItem = new FileItem();
                storageFileItem.path = curPath;
                storageFileItem.name = storageLabels.get(position);
                storageFileItem.iconRes = R.drawable.document_folder;
                adapter.add(storageFileItem);
                position++;
            }
        }
        // The adapter only holds a plain list, so the ListView shows the new rows only after this
        // call.
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until setupActionBar has created the button. Half alpha marks that confirming
     * is not possible on the device list, and confirmSelection repeats that check itself.
     */
    private void updateConfirmButton() {
        if (confirmButton == null) {
            return;
        }
        confirmButton.setAlpha(currentPath != null ? 1 : 0.5f);
    }

    /**
     * Returns false when nothing changes: on the device list, at a path with no parent, or when
     * the parent fails the writability probe. From a storage root it moves to the device list
     * instead of the file-system parent.
     */
    private boolean navigateUp() {
        if (currentPath == null) {
            return false;
        }
        String parentPath = new File(currentPath).getParent();
        if (parentPath == null || TextUtils.equals(parentPath, currentPath)) {
            return false;
        }
        if (!isDirWritable(parentPath)) {
            Tips.showToast("系统限制, 该存储设备无法更改目录");
            return false;
        }
        if (isStorageRoot(currentPath)) {
            navigateTo(null);
        } else {
            navigateTo(parentPath);
        }
        return true;
    }

    /**
     * The popup is rebuilt on every click and lists every storage label, with the device holding
     * currentPath shown in reduced-alpha text. Clicks are ignored while the device list is
     * displayed.
     */
    private void bindDeviceButton(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (currentPath == null) {
                    return;
                }

                // 显示存储设备地址列表
                LinearLayout popupLayout = new LinearLayout(DirSelecterActivity.this);
                popupLayout.setOrientation(LinearLayout.VERTICAL);
                int position = 0;
                for (final String curStorageLabel : storageLabels) {
                    TextView storageView = new TextView(DirSelecterActivity.this);
                    storageView.setTextColor(0xFFFFFFFF);
                    storageView.setSingleLine();
                    if (currentPath.startsWith(storagePaths.get(position))) {
                        storageView.setText(curStorageLabel);
                        storageView.setTextColor(0xAAFFFFFF);
                    } else {
                        storageView.setText(curStorageLabel);
                    }
                    popupLayout.addView(storageView);
                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int paddingPx = PixelUtil.dp2px(10);
                    linearLayout.setMargins(paddingPx * 2, paddingPx, paddingPx * 2, paddingPx);
                    storageView.setLayoutParams(linearLayout);
                    final int curPosition = position;
                    storageView.setOnClickListener(new View.OnClickListener() {
                        int storageIndex = curPosition;

                        @Override
                        public void onClick(View v) {
                            // Switching to another device jumps straight to the app's data folder
                            // on it, without the writability probe used for list clicks. Choosing
                            // the current device only shows a toast.
                            if (!currentPath.startsWith(storagePaths.get(storageIndex))) {
                                navigateTo(storagePaths.get(storageIndex) + "/Android/data/com.tencent.edu");
                                popupWindow.dismiss();
                                popupWindow = null;
                            } else {
                                Tips.showToast("当前目录已经位于存储" + storageLabels.get(storageIndex));
                            }
                        }

                    });
                    position++;
                }
                // Being focusable and outside-touchable with a background drawable lets an outside
                // tap or the back key dismiss the popup.
                popupWindow = new PopupWindow(popupLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupLayout.setFocusableInTouchMode(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF23B8FF));
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                popupWindow.showAsDropDown(button, 0, PixelUtil.dp2px(1));
            }
        });
    }

    /**
     * Builds a back-only action bar with the title and a transparent, white-text confirm button on
     * the right. Back simply finishes without saving anything.
     */
    private void setupActionBar() {
        OnlyBackActionBar onlyBackActionBar = new OnlyBackActionBar(this);
        TextView titleTV = onlyBackActionBar.getCenterTitleView();
        onlyBackActionBar.setTitle(getString(R.string.select_download_path));
        onlyBackActionBar.setActionBarView(titleTV, true);

        // 自定义添加Action Bar 右侧View
        confirmButton = new Button(this);
        confirmButton.setText("确认");
        confirmButton.setTextSize(18);
        LinearLayout.LayoutParams likeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        likeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        confirmButton.setLayoutParams(likeParams);
        confirmButton.setBackgroundColor(0x00FFFFFF);
        confirmButton.setTextColor(0xFFFFFFFF);
        // 添加到这个Action Bar上去
        onlyBackActionBar.setActionBarView(confirmButton, false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        onlyBackActionBar.setBackBtnEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        setActionBar(onlyBackActionBar);
    }

    /**
     * Compares exact strings against the registered roots, so a trailing slash or another spelling
     * of the same directory is not treated as a root.
     */
    private boolean isStorageRoot(String path) {
        if (path == null) {
            return false;
        }

        for (String curStorageRoot : storagePaths) {
            if (TextUtils.equals(curStorageRoot, path)) {
                return true;
            }
        }

        return false;
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Appends /Edu unless the path already ends with it, so /r0/x becomes /r0/x/Edu. It then
     * creates the directories and saves the path only if the directory exists afterwards, and any
     * exception from the file calls leaves it marked invalid. On the device list it only shows a
     * toast asking for a subfolder.
     */
    private void confirmSelection() {
        if (currentPath != null) {
            if (!currentPath.endsWith("/Edu")) {
                currentPath = currentPath + "/Edu";
            }
            boolean selectPathValid = false;
            try {
                File checkFile = new File(currentPath);
                checkFile.mkdirs();
                selectPathValid = checkFile.exists();
            } catch (Exception e) {
            }

            if (selectPathValid) {
                SettingUtil.saveOfflineDownloadPath(currentPath);
                finish();
            } else {
                Tips.showToast("指定路径不可写，请选择其他目录");
            }
        } else {
            Tips.showToast("请选择子文件夹");
        }
    }

    /**
     * 判断当前目录是否可以进行写操作
     */
    private boolean isDirWritable(String dirPath) {
        // Probes by creating a temp_testdirwritable subdirectory and deleting it again. The result
        // is whether mkdirs left that directory existing, and any exception counts as not
        // writable.
        boolean isWritable = false;
        String testFilePath = dirPath + "/temp_testdirwritable";
        try {
            File dirFile = new File(testFilePath);
            dirFile.mkdirs();
            isWritable = dirFile.exists();
            dirFile.delete();
        } catch (Exception e) {
            isWritable = false;
        }

        return isWritable;
    }

    /**
     * Backs the ListView with a list of FileItem rows. add and clear change only the data, so
     * callers must call notifyDataSetChanged afterwards, as navigateTo does.
     */
    class FileListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<FileItem> items = new ArrayList<FileItem>();

        public FileListAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void add(FileItem fileItem) {
            items.add(fileItem);
        }

        public void clear() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Bounds-checked lookup used by the click handler: an index past the end returns null
         * instead of throwing.
         */
        public FileItem getData(int position) {
            if (items.size() > position) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through the view-holder tag, which is also a FileItem but holds only icon
         * and nameView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FileItem viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_document_list_item, null);
                viewHolder = new FileItem();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.document_icon);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.document_file_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FileItem) convertView.getTag();
            }
            FileItem fileItem = items.get(position);
            viewHolder.nameView.setText(fileItem.name);
            viewHolder.icon.setBackgroundDrawable(context.getResources().getDrawable(fileItem.iconRes));

            // Each new row slides 40 dp in from the side set by slideDirection while fading in,
            // over 130 ms and 150 ms. Start times are staggered by 25 ms per position, so row 4
            // starts 100 ms after row 0.
            if (slideDirection != 0) {
                final int ANIMATION_INTERVAL = 25;
                final int ANIMATION_X_DP_DISTANCE = 40;
                final int ANIMATION_LENGTH = 130;
                final int ANIMATION_ALFA_LENGTH = 150;
                TranslateAnimation translateAnimation = new TranslateAnimation(slideDirection == 2 ? PixelUtil.dp2px(ANIMATION_X_DP_DISTANCE) : -PixelUtil.dp2px(ANIMATION_X_DP_DISTANCE), 0, 0, 0);
                translateAnimation.setDuration(ANIMATION_LENGTH);
                AlphaAnimation alfaAnimation = new AlphaAnimation(0, 1);
                alfaAnimation.setDuration(ANIMATION_ALFA_LENGTH);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alfaAnimation);
                animationSet.setFillAfter(true);
                animationSet.setFillEnabled(true);
                convertView.setAnimation(animationSet);
                animationSet.setStartTime(AnimationUtils.currentAnimationTimeMillis() + ANIMATION_INTERVAL * position);
            }
            return convertView;
        }
    }

    /**
     * Plays two roles: a list entry (path, name, iconRes, with path null for the parent entry at a
     * storage root) and a row view holder (icon, nameView).
     */
    class FileItem {
        public String path;
        public String name;
        public int iconRes;
        public ImageView icon;
        public TextView nameView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dir_selecter_activity);
        setupActionBar();
        currentPathView = (TextView) findViewById(R.id.currentPath);
        listView = (ListView) findViewById(R.id.listView);
        deviceButton = (Button) findViewById(R.id.device_btn);
        bindDeviceButton(deviceButton);
        listView.setDividerHeight(0);
        adapter = new FileListAdapter(this);
        listView.setAdapter(adapter);
        // An entry with a path is entered only if the writability probe succeeds there. An entry
        // without a path is the parent entry of a storage root and leads back to the device list.
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem fileItem = adapter.getData(position);
                if (fileItem != null && fileItem.path != null) {
                    if (!isDirWritable(fileItem.path)) {
                        Tips.showToast("系统限制, 该存储设备无法更改目录");
                    } else {
                        navigateTo(fileItem.path);
                    }
                } else if (fileItem != null && currentPath != null) {
                    // 存储设备根目录的上级目录项, 返回存储设备列表
                    navigateTo(null);
                }
            }
        });
        // The primary external storage is always device 1. A second card becomes device 2 only
        // when a non-empty path is reported for it, and its directory is created first.
        String storagePath = FileUtils.getExternalDirectoryPath();
        storagePaths.add(storagePath);
        long storageSize = FileUtils.getDevRemainingSize(storagePath);
        storageLabels.add("设备" + 1 + " (可用空间:" + StringUtil.getFileSizeString(storageSize) + ")");

        storagePath = FileUtils.getSecondSDCardRootPath();
        if (!TextUtils.isEmpty(storagePath)) {
            File extDir = new File(storagePath);
            extDir.mkdirs();
            storagePaths.add(storagePath);
            storageLabels.add("设备" + 2 + " (可用空间:" + StringUtil.getFileSizeString(FileUtils.getDevRemainingSize(storagePath)) + ")");
        }

        // Opens at the current download storage path; a null path opens the device list instead.
        // If the path lies under no registered root, the device button and path label keep their
        // layout text.
        storagePath = CourseDownloadManager.getInstance().getCurrentStoragePath();
        navigateTo(storagePath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DirSelecterActivity.class);
        context.startActivity(intent);
    }
}
