/*
 * Lets the user tick device images in a three-column grid and hands the ticked set back. initData
 * reads the limit (default 9) and any earlier picks, builds the grid adapter, then loads image
 * paths once storage read permission is held, either right away or after the permission dialog.
 * Taps toggle entries in selected, which the adapter reads to set each check box. The done button
 * returns selected with result code 103. Paths come from MediaStore, newest first.
 */
package com.prilatia.comic.second.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本机图片。传入PICTURE_MAX_SELECTED_SIZE和已选的PICTURE_SELECTED_LIST，
 * 点"完成"以RESULT_PICTURE_SELECTED(103)返回全部已选图片。
 */
public class AlbumActivity extends StepActivity {
    public static final String PICTURE_SELECTED_LIST = "picture_selected_list";
    public static final String PICTURE_CURRENT_SELECTED_INDEX = "picture_current_selected_index";
    public static final String PICTURE_MAX_SELECTED_SIZE = "picture_max_selected_size";
    public static final int RESULT_PICTURE_SELECTED = 103;
    private static final int REQUEST_PERMISSION = 1;

    private GridView album_grid;
    private TextView doneButton;
    /**
     * Image file paths in display order; the adapter's positions index this list.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Current picks, kept in tap order. Items passed in by the caller stay here even if their
     * paths are not among the loaded images.
     */
    private ArrayList<AlbumFile> selected = new ArrayList<>();
    private int maxSize;
    private BaseAdapter adapter;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_album_picker);
    }

    @Override
    protected void findViews() {
        album_grid = (GridView) findViewById(R.id.album_grid);
    }

    @Override
    protected void initData() {
        setTitle("选择图片");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
        // updateDone on the next lines uses doneButton, so it must be assigned first.
        doneButton = showActionButton();
        maxSize = getIntent().getIntExtra(PICTURE_MAX_SELECTED_SIZE, 9);
        ArrayList<AlbumFile> list = getIntent().getParcelableArrayListExtra(PICTURE_SELECTED_LIST);
        if (list != null) {
            selected.addAll(list);
        }
        updateDone();
        // Each cell is a square one third of the screen width, for example 360 px on a 1080 px
        // wide screen.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells keep their image view at child 0 and their check box at child 1;
                // only the picture and the tick are refreshed.
                FrameLayout item = (FrameLayout) convertView;
                if (item == null) {
                    item = new FrameLayout(getActivity());
                    item.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    CheckBox check = new CheckBox(getActivity());
                    // The check box takes no clicks or focus, so taps fall through to the grid's
                    // item click listener, which does the toggling.
                    check.setClickable(false);
                    check.setFocusable(false);
                    item.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                }
                Glide.with(getActivity()).load(paths.get(position)).into((ImageView) item.getChildAt(0));
                ((CheckBox) item.getChildAt(1)).setChecked(indexOf(paths.get(position)) >= 0);
                return item;
            }
        };
        album_grid.setAdapter(adapter);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. When
        // permission is denied the grid stays empty and a toast explains why.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            MyToastUtils.showMessage(this, "没有读取图片的权限");
        }
    }

    /**
     * 本机图片，新的在前
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor just leaves the grid empty. Otherwise the cursor is closed after all rows
        // are read, and the grid is refreshed either way.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search comparing paths that returns the position in selected, or -1; it is used both
     * for the tick state and for toggling.
     */
    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (path.equals(selected.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void updateDone() {
        // Shows picks against the limit, for example 完成(2/9) with two picks and the default limit.
        doneButton.setText("完成(" + selected.size() + "/" + maxSize + ")");
    }

    @Override
    protected void setListener() {
        album_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                int index = indexOf(path);
                // Tapping a picked image removes it. Otherwise it is added unless the limit is
                // reached; in that case a toast shows and the count and ticks are left as they
                // were.
                if (index >= 0) {
                    selected.remove(index);
                } else if (selected.size() >= maxSize) {
                    MyToastUtils.showMessage(getActivity(), "最多选择" + maxSize + "张图片");
                    return;
                } else {
                    AlbumFile file = new AlbumFile();
                    file.setPath(path);
                    selected.add(file);
                }
                updateDone();
                adapter.notifyDataSetChanged();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the whole current list, including earlier picks passed in, with code 103
                // even when nothing changed.
                intent.putParcelableArrayListExtra(PICTURE_SELECTED_LIST, selected);
                setResult(RESULT_PICTURE_SELECTED, intent);
                finish();
            }
        });
    }

    @Override
    protected void initDataOnSuccess(String data) {
    }

    @Override
    protected void initDataOnFailure() {
    }

    @Override
    protected void initNetWorkFailure() {
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void free() {
    }
}
