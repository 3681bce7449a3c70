/*
 * Hosts the app's four-tab home screen. findViews creates one fragment per tab and adds only the
 * first to the frame. The radio group's listener then shows the chosen tab's fragment, adding it
 * on first use and hiding the others so each fragment keeps its state. On every resume it reports
 * to the Umeng analytics agent and runs a chain of four Longtusdk checks, any of which can end the
 * process. Creation starts a server version request, and the back key needs a double press to
 * exit.
 */
package com.prilatia.comic.mainpage.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.longtuchecksdk.utils.Longtusdk;
import com.umeng.analytics.MobclickAgent;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.fragment.MineFragment;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.otherutils.LongtuGameDMZJUpdateUtils;
import com.prilatia.comic.second.fragment.MyBookFragment;
import com.prilatia.comic.second.fragment.MyCaricatureFragment;
import com.prilatia.comic.second.fragment.MyInformationFragment;

public class MainActivity extends StepActivity {

    private RadioGroup radio;
    private RadioButton radio1, radio2, radio3, radio4;
    private FragmentManager frag;
    private FragmentTransaction tran;
    private Fragment game;
    private Fragment packag;
    private Fragment my;
    private Fragment chat;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is 0 until the
     * first press, so that press always shows the toast.
     */
    private long currentTime = 0;


    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the MobclickAgent.onResume call in onResume, so each resume reported to the
        // agent has a matching pause.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Chained SDK checks; code 666 terminates the process
        Longtusdk.LongtuSign(this, "", "", new Longtusdk.ILongtuSignListener() {
            @Override
            public void onComplete(int code, String data) {
                // Each check starts only from the previous one's non-666 callback, so they run
                // strictly in turn: Sign, Class, Package, then Activity. The whole chain starts
                // again from Sign on every onResume.
                Log.e("aaass", data);
                if (code == 666) {
                    System.exit(0);
                } else {
                    Longtusdk.LongtuClass(MainActivity.this, "", "", new Longtusdk.ILongtuClassListener() {
                        @Override
                        public void onComplete(int code, String data) {
                            Log.e("aaass", data);
                            if (code == 666) {
                                System.exit(0);
                            } else {
                                Longtusdk.LongtuPackage(MainActivity.this, "", "", new Longtusdk.ILongtuPackageListener() {
                                    @Override
                                    public void onComplete(int code, String data) {
                                        Log.e("aaass", data);
                                        if (code == 666) {
                                            System.exit(0);
                                        } else {
                                            Longtusdk.LongtuActivity(MainActivity.this, "", "", new Longtusdk.ILongtuActivityListener() {
                                                @Override
                                                public void onComplete(int code, String data) {
                                                    Log.e("aaass", data);
                                                    if (code == 666) {
                                                        System.exit(0);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(MainActivity.this, "网络错误");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        LongtuGameDMZJUpdateUtils.requestServerVersion(this);
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void findViews() {
        radio = (RadioGroup) findViewById(R.id.radio_rankfragment);
        radio1 = (RadioButton) findViewById(R.id.gamefragment);
        radio2 = (RadioButton) findViewById(R.id.packagfragment);
        radio3 = (RadioButton) findViewById(R.id.chatfragment);
        radio4 = (RadioButton) findViewById(R.id.customerservicefragment);
        // All four tab fragments are created once here and reused by the listener. Only game is
        // committed now, so it is the screen shown at startup.
        game = new MyCaricatureFragment();
        packag = new MyInformationFragment();
        my = new MineFragment();
        chat = new MyBookFragment();
        frag = getSupportFragmentManager();
        tran = frag.beginTransaction();
        tran.add(R.id.frame, game);
        tran.commit();
    }

    @Override
    protected void setListener() {
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A fresh transaction is begun for every change because a committed transaction
                // cannot be reused; the field tran is only used for the initial add.
                FragmentTransaction tran = frag.beginTransaction();
                switch (checkedId) {
                    case R.id.gamefragment:
                        // Game is added in findViews, so this replace runs only if game has since
                        // left the frame. Replace also removes every other fragment in R.id.frame
                        // before adding game.
                        if (!game.isAdded()) {// 判断当前fragment是否已经被添加
                            tran.replace(R.id.frame, game);
                        }
                        tran.hide(packag);
                        tran.hide(chat);
                        tran.hide(my);
                        tran.show(game);// 显示，不会导致fragment被重新创建
                        tran.commit();
                        break;
                    case R.id.packagfragment:
                        // The isAdded test keeps a repeated tap from adding the same fragment
                        // twice; later visits only toggle visibility, as in the remaining cases.
                        if (!packag.isAdded()) {// 判断当前fragment是否已经被添加
                            tran.add(R.id.frame, packag);// 添加fragment到指定容器
                        }
                        tran.hide(game);
                        tran.hide(chat);
                        tran.hide(my);
                        tran.show(packag);
                        tran.commit();
                        break;
                    case R.id.chatfragment:
                        if (!chat.isAdded()) {
                            tran.add(R.id.frame, chat);
                        }
                        tran.hide(game);
                        tran.hide(my);
                        tran.hide(packag);
                        tran.show(chat);
                        tran.commit();
                        break;
                    case R.id.myfragment:
                        if (!my.isAdded()) {
                            tran.add(R.id.frame, my);
                        }
                        tran.hide(game);
                        tran.hide(chat);
                        tran.hide(packag);
                        tran.show(my);
                        tran.commit();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDataOnSuccess(String str) {
    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Example: a first press at 10000 ms sets currentTime and shows the toast. A press at 11500 ms
     * is 1500 ms later, so the activity finishes and the process exits. A press at 12500 ms would
     * be 2500 ms later, so it shows the toast again and restarts the wait. Keys other than back go
     * to the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exit only on a second back press within two seconds
            if (System.currentTimeMillis() - currentTime >= 2000) {
                currentTime = System.currentTimeMillis();
                MyToastUtils.showMessage(MainActivity.this, "再点一次退出");
                return true;
            } else {
                // System.exit after finish ends the process outright, so the return below is never
                // reached on this path.
                finish();
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void free() {

    }


}
