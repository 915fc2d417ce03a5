/*
 * Receives the YSDK callbacks for login, wakeup, relation queries, anti-addiction limits and crash
 * reporting, and turns them into actions on the single MGC2Activity instance. A login result
 * either shows a toast, sometimes followed by gameHandler.logout, or on success hands the open id
 * to a one-shot loginCallback and stores it in the static openid. Anti-addiction notices from both
 * the login check and the play-time check go through executeInstruction. That method shows one
 * prompt at a time, guarded by the static mAntiAddictExecuteState flag shared by every instance,
 * and reports each prompt it shows back to YSDK. When a prompt is modal, closing it logs the
 * player out from a background thread.
 */
package com.brivavan.moegirlcafe2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brivavan.restaurant.userdata.AnySdkBean;
import com.tencent.tmgp.catstudio.moegirlcafe2.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKUserListener implements UserListener, BuglyListener, AntiAddictListener, AntiRegisterWindowCloseListener {
    /**
     * Shared across all listener instances; it is true while an anti-addiction prompt is on
     * screen, so a notice that arrives in the meantime is dropped rather than stacked on top.
     */
    public static boolean mAntiAddictExecuteState;
    /**
     * Open id of the last successful login (flag 0); it stays empty until one happens.
     */
    public static String openid = "";
    /**
     * Only printed on login; no other behaviour depends on it.
     */
    private int tag;
    public static int logintype;

    public YSDKUserListener(int tag) {
        this.tag = tag;
        System.out.println("初始化登录");
    }

    //登录回调
    public void OnLoginNotify(UserLoginRet ret) {
        // The info dialog stays open for flags 3100, 1004, 1005 and 2001 and is dismissed for
        // every other flag, including success and the other failures.
        if (MGC2Activity.getInstance().infoDialog != null) {
            if (ret.flag != 3100 && ret.flag != 1004 && ret.flag != 1005 && ret.flag != 2001) {
                MGC2Activity.getInstance().infoDialog.dismiss();
            }
        }
        System.out.println("tag=" + tag);
        System.out.println("登录回调OnLoginNotify:" + ret.flag + " " + ret.nick_name + " " + ret.open_id + " " + ret.pf + " " + ret.pf_key + " " + ret.token);
        // Flags that only show a toast leave the session as it is, while 3101, 3103, 3104, 3105
        // and any unlisted nonzero flag also call logout. Because Java matches case labels
        // regardless of their order, having default above case 0 does not stop flag 0 from
        // reaching its own branch.
        switch (ret.flag) {
            case 3100:
                break;
            case 1002:
                MGC2Activity.getInstance().showToastTips("QQ登录失败，请重试");
                break;
            case 1001:
                MGC2Activity.getInstance().showToastTips("用户取消授权，请重试");
                break;
            case 1004:
                MGC2Activity.getInstance().showToastTips("手机未安装手Q，请安装后重试");
                break;
            case 1005:
                MGC2Activity.getInstance().showToastTips("手机手Q版本太低，请升级后重试");
                break;
            case 1003:
                MGC2Activity.getInstance().showToastTips("QQ登录异常，请重试");
                break;
            case 2000:
                MGC2Activity.getInstance().showToastTips("手机未安装微信，请安装后重试");
                break;
            case 2001:
                MGC2Activity.getInstance().showToastTips("手机微信版本太低，请升级后重试");
                break;
            case 2003:
                MGC2Activity.getInstance().showToastTips("用户拒绝了授权，请重试");
                break;
            case 2002:
                MGC2Activity.getInstance().showToastTips("用户取消授权，请重试");
                break;
            case 2004:
                MGC2Activity.getInstance().showToastTips("微信登录失败，请重试");
                break;
            case 3103:
                MGC2Activity.getInstance().showToastTips("您的账号没有进行实名认证，请完成实名认证后重试");
                MGC2Activity.getInstance().gameHandler.logout();
                break;
            case 3104:
                MGC2Activity.getInstance().showToastTips("免登录校验失败，请重启重试");
                MGC2Activity.getInstance().gameHandler.logout();
                break;
            case 3105:
                MGC2Activity.getInstance().showToastTips("您已退出登录，请重新登录");
                MGC2Activity.getInstance().gameHandler.logout();
                break;
            case 3101:
                MGC2Activity.getInstance().showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                MGC2Activity.getInstance().gameHandler.logout();
                break;
            default:
                MGC2Activity.getInstance().gameHandler.logout();
                break;
            // The callback is consumed once and then nulled, so a later success notice will not
            // fire it again. openid is updated even when no callback is waiting.
            case 0:
                if (MGC2Activity.getInstance().loginCallback != null) {
                    AnySdkBean anySdkBean = new AnySdkBean(ret.open_id);
                    MGC2Activity.getInstance().loginCallback.callback(anySdkBean);
                    MGC2Activity.getInstance().loginCallback = null;
                }
                openid = ret.open_id;
                break;
        }
    }

    // 唤醒回调，仅打印结果
    public void OnWakeupNotify(WakeupRet ret) {
        System.out.println("唤醒回调OnWakeupNotify:" + ret.flag + " " + ret.msg + " " + ret.message_ext + " " + ret.open_id + " " + ret.ext_info + " [" + ret.toString() + "]");
        if (3302 == ret.flag || ret.flag == 3303) {


        } else {
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        String data = "flag:" + relationRet.flag + "\n";
        data += "msg:" + relationRet.msg + "\n";
        data += "platform:" + relationRet.platform + "\n";

        if (relationRet.persons != null && relationRet.persons.size() > 0) {

            PersonInfo person = relationRet.persons.firstElement();
            String persons_str = "nick_name: " + person.nickName + "\n";
            persons_str += "open_id: " + person.openId + "\n";
            persons_str += "userId: " + person.userId + "\n";
            persons_str += "gender: " + person.gender + "\n";
            persons_str += "picture_small: " + person.pictureSmall + "\n";
            persons_str += "picture_middle: " + person.pictureMiddle + "\n";
            persons_str += "picture_large: " + person.pictureLarge + "\n";
            persons_str += "provice: " + person.province + "\n";
            persons_str += "city: " + person.city + "\n";
            persons_str += "country: " + person.country + "\n";
            data += "UserInfoResponse json: \n" + persons_str;
        } else {
            data += "relationRet.persons is bad";
        }
        System.out.println("登录结果OnRelationNotify:" + data);
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Only ret == 0 is acted on. Every ruleFamily case just breaks and unlisted families fall
        // through, so executeInstruction runs whatever the family is.
        if (ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_alltime_noplaytime":
                case "xg_holiday_noplay":
                case "xg_work_noplay":
                case "xg_guset":
                case "xg_holiday_tip":
                case "xg_work_tip":
                    break;
            }
            executeInstruction(ret);
        }
    }

    /**
     * 主要用于各项提示弹窗和弹出防沉迷提示弹窗
     */
    public static void executeInstruction(AntiAddictRet ret) {
        // Copied into a local so that the click listeners below can capture it.
        int modal = ret.modal; // 为1时用户点击后需要登出游戏

        // Any type other than 1, 2 or 3 shows nothing and is not reported.
        switch (ret.type) { // 1、2 使用文本对话框；3 使用网页弹窗
            case 1:
            case 2:
                // If a prompt is already showing, this notice is dropped entirely and is also not
                // reported to YSDK.
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MGC2Activity.getInstance());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //modal为1时，在用户点击提示后进行logout操作
                            if (modal == 1) {
                                // The logout runs on a new thread after a 1 ms sleep. If the sleep
                                // is interrupted, the trace is printed and logout still runs.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        MGC2Activity.getInstance().gameHandler.logout();
                                    }
                                }).start();

                            }
                            System.out.println("知道弹窗：modal=" + modal);
                            // The flag is cleared on every click, whether or not the prompt was
                            // modal, which lets the next notice show.
                            changeExecuteState(false);
                        }
                    });

                    // Without this, a dismissal by the back key or an outside tap would skip
                    // onClick and leave mAntiAddictExecuteState stuck at true, blocking all later
                    // prompts.
                    builder.setCancelable(false);
                    builder.show();
                    // Reports the prompt to YSDK with the current time in epoch milliseconds,
                    // right after it is shown.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());

                }
                break;
            case 3:
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    // Builds the web prompt from pop_window_web_layout, which holds a WebView and
                    // a close button.
                    View inflate = View.inflate(MGC2Activity.getInstance(), R.layout.pop_window_web_layout, null);
                    WebView popWindowLayoutWebview = inflate.findViewById(R.id.pop_window_webview);
                    Button popWindowLayoutClose = inflate.findViewById(R.id.pop_window_close);
                    // With JavaScript enabled and a plain WebViewClient set, pages and their links
                    // load inside this WebView instead of handing off to an external browser.
                    popWindowLayoutWebview.getSettings().setJavaScriptEnabled(true);
                    popWindowLayoutWebview.setWebViewClient(new WebViewClient());
                    popWindowLayoutWebview.loadUrl(ret.url);
                    // Fixed 1000 by 1000 pixel window, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(inflate, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Taps outside the window do not dismiss it, which leaves the close button as
                    // the way to close it and reset the flag.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popWindowLayoutClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (modal == 1) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        MGC2Activity.getInstance().gameHandler.logout();
                                    }
                                }).start();
                            }
                            System.out.println("知道弹窗：modal=" + modal);
                            // The popup is dismissed before the flag is cleared. The modal logout
                            // thread may still be pending at that point.
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    // Shown centred on the screen, with the inflated layout passed as the parent
                    // view.
                    popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * The one place the static flag is written; both prompt types set it when shown and clear it
     * when closed.
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        // Handles play-time limits exactly as onLoginLimitNotify handles login limits: ret must be
        // 0, and the family does not change the outcome.
        if (ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_alltime_noplaytime":
                case "xg_holiday_noplay":
                case "xg_work_noplay":
                case "xg_guset":
                case "xg_holiday_tip":
                case "xg_work_tip":
                    break;
            }
            executeInstruction(ret);
        }
    }

    @Override
    public void onWindowClose() {
        // Runs after the anti-addiction registration window closes and only shows a toast; it does
        // not log the player out here.
        MGC2Activity.getInstance().showToastTips("请重新登录游戏");
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // Attaches no extra binary data to crash reports.
        return new byte[0];
    }

    @Override
    public String OnCrashExtMessageNotify() {
        // Supplies no extra message for crash reports.
        return null;
    }

}
